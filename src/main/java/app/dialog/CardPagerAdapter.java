package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.todo.popup.TodoCardView;

public class CardPagerAdapter extends PagerAdapter {
    public final CardViewDialog dialog;

    public CardPagerAdapter(CardViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        TodoCardView view = dialog.cards.get(position);
        // The container's layout params are forced to fill its parent each time a page is added.
        container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dialog.cards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
