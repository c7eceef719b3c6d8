/*
 * Records up to three distinct grid cells picked in VerificationDialog and marks each with its
 * image1 view. On the third pick it sends them in click order as a comma-separated string through
 * submitSelection.
 */
package app.dialog;

import android.view.View;

import com.dalbevex.app.R;

public class GridItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    public final VerificationDialog dialog;

    public GridItemClickListener(VerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        // Clicks after the third pick, or on a cell already picked, are ignored until
        // loadChallenge clears selected.
        if(dialog.selected.size() >= 3 || dialog.selected.contains(position)){
            return;
        }

        android.widget.ImageView selectedFlag = view.findViewById(R.id.image1);
        selectedFlag.setVisibility(View.VISIBLE);

        if(dialog.selected.size() < 3){
            dialog.selected.add(position);
        }

        if(dialog.selected.size() == 3){
            String selection = "";
            java.util.Iterator<Integer> iterator = dialog.selected.iterator();
            while(iterator.hasNext()){
                Integer index = iterator.next();
                selection += index + ",";
            }
            // Drops the trailing comma: picks 4, 0, 7 build "4,0,7," and send "4,0,7".
            selection = selection.substring(0, selection.length() - 1);
            dialog.submitSelection(selection);
        }
    }
}
