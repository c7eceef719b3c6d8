/*
 * Receives a section's chosen tags from TagGridAdapter and stores them as one string in the
 * HabitAdapter field matching the section's habit type.
 */
package app.adapter;

import com.dalbevex.app.bean.UserProfileResultBean;

import java.util.Set;

public class HabitSelectListener implements TagGridAdapter.TagSelectListener {

    public final HabitAdapter owner;
    public final UserProfileResultBean.CustomerHabitSectionsBean section;

    public HabitSelectListener(HabitAdapter owner, UserProfileResultBean.CustomerHabitSectionsBean section) {
        this.owner = owner;
        this.section = section;
    }

    @Override
    public void applyHabitSelection(Set<String> selection) {
        // Each branch clears its field and then appends every value followed by a comma, so
        // {"a","b"} gives "a,b," in the set's iteration order, and an empty set gives "". Habit
        // types other than these four change nothing.
        switch (section.getHabitType()) {
            case "FAMILY":
                owner.familySelection = "";
                for (String select : selection) {
                    owner.familySelection += select + ",";
                }
                break;
            case "AGE_SCOPE":
                owner.ageSelection = "";
                for (String select : selection) {
                    owner.ageSelection += select + ",";
                }
                break;
            case "WHO_INSURED":
                owner.whoInsuredSelection = "";
                for (String select : selection) {
                    owner.whoInsuredSelection += select + ",";
                }
                break;
            case "WANT_INSURANCE":
                owner.wantInsuranceSelection = "";
                for (String select : selection) {
                    owner.wantInsuranceSelection += select + ",";
                }
                break;
        }
    }
}
