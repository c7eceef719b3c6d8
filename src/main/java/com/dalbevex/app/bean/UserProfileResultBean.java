/*
 * Nested data model for a profile result: a slogan and subtitle plus a list of habit sections.
 * Each section has a type, a title, a mutiple string and a list of options, and each option has a
 * key, display text and a selected string. Fields are public, and the getters and setters read or
 * write them directly with no copying or checks.
 */
package com.dalbevex.app.bean;

import java.util.List;

public class UserProfileResultBean {

    public String slogan;
    public String subTitle;
    public List<CustomerHabitSectionsBean> customerHabitSections;

    public String getSlogan() {
        return slogan;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<CustomerHabitSectionsBean> getCustomerHabitSections() {
        return customerHabitSections;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setCustomerHabitSections(List<CustomerHabitSectionsBean> customerHabitSections) {
        this.customerHabitSections = customerHabitSections;
    }

    /**
     * One section of the result; it is static, so it can be created without an enclosing
     * UserProfileResultBean.
     */
    public static class CustomerHabitSectionsBean {

        public String habitType;
        public String title;
        /**
         * Held as a String rather than a boolean, so any value set is kept as text without
         * parsing.
         */
        public String mutiple;
        public List<OptionsBean> options;

        public String getHabitType() {
            return habitType;
        }

        public String getTitle() {
            return title;
        }

        public String getMutiple() {
            return mutiple;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setHabitType(String habitType) {
            this.habitType = habitType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMutiple(String mutiple) {
            this.mutiple = mutiple;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        /**
         * One selectable entry in a section; the options list holds these by reference.
         */
        public static class OptionsBean {

            public String optionKey;
            public String optionText;
            /**
             * Also a String, so callers compare its text rather than test a flag.
             */
            public String selected;

            public String getOptionKey() {
                return optionKey;
            }

            public String getOptionText() {
                return optionText;
            }

            public String getSelected() {
                return selected;
            }

            public void setOptionKey(String optionKey) {
                this.optionKey = optionKey;
            }

            public void setOptionText(String optionText) {
                this.optionText = optionText;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }
        }
    }
}
