package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.MsgBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.todo.popup.DurationScroller;
import app.todo.popup.TodoCardView;
import app.ui.util.AppContext;

public class CardViewDialog extends Dialog {

    /**
     * lock and cardShowing are static, so they span every CardViewDialog in the process.
     */
    public static Object lock = new Object();
    public static boolean cardShowing = false;

    /**
     * Field initializers run after Dialog's constructor has stored the context, so getContext()
     * already works here; sideInset and stackOffset feed the page transforms.
     */
    public float sideInset = common.util.CommonUtils.designPxToPx(getContext(), 95f);
    public float stackOffset = common.util.CommonUtils.designPxToPx(getContext(), 70f);
    public float maxHeight = common.util.CommonUtils.designPxToPx(getContext(), 300f);

    public ViewPager pager;
    public View maskView;
    public TextView allButton;
    public TextView pageIndexText;
    public Handler handler;

    public List<TodoCardView> cards = new ArrayList<>();
    public List<MsgBean> messages;
    /**
     * Holds the ViewPager's original scroller so restoreScroller can put it back; it stays null if
     * the reflective swap failed.
     */
    public Object savedScroller;
    /**
     * Chooses the branch the transforms take: false adds a vertical offset per page, true keeps
     * pages on one row.
     */
    public boolean reversed = false;
    /**
     * Set when this instance found another one already showing, so its detach leaves cardShowing
     * alone.
     */
    public boolean duplicate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cardview);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.85f;
        lp.alpha = 1f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = AppContext.getVisibleHeight();
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(false);

        maskView = findViewById(R.id.mask);
        maskView.setOnTouchListener(new BlockTouchListener(this));

        pageIndexText = findViewById(R.id.pageIndex);
        allButton = findViewById(R.id.btnAll);

        findViewById(R.id.btnClose).setOnClickListener(new CardDismissListener(this));
        allButton.setOnClickListener(new CardAllClickListener(this));

        cards = new ArrayList<>();
        // messages comes from the constructor and must be non-null here. Each card is tagged with
        // its 1-based position, e.g. the third message gets tag 3.
        for(int i = 0; i < messages.size(); i++){
            MsgBean message = messages.get(i);
            TodoCardView cardView = new TodoCardView(getContext(), this, message);
            cardView.setTag(i + 1);
            cards.add(cardView);
        }

        // With zero or one card the counter is fixed at "1/1" and the mask view carrying
        // BlockTouchListener is hidden.
        if(cards.size() <= 1){
            pageIndexText.setText("1/1");
            maskView.setVisibility(View.GONE);
        }

        pager = findViewById(R.id.viewPager);
        CardPagerAdapter adapter = new CardPagerAdapter(this);
        pager.setAdapter(adapter);
        // Keeping every card attached means no page is destroyed and recreated while the automatic
        // scroll passes over it.
        pager.setOffscreenPageLimit(cards.size());
        // Starting on the last index lets PageScrollRunnable walk down toward index 0.
        pager.setCurrentItem(cards.size() - 1);
        pager.addOnPageChangeListener(new CardPageChangeListener(this));
        pager.setPageTransformer(true, new CardPageTransformer(this));

        // Replace the pager's scroller with a slower one, keeping the original for later.
        try {
            // The old scroller must be read before the new one is set; reversing the two would
            // save the replacement and leave nothing to restore. Any failure, such as the private
            // field not existing, is swallowed and the default scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            DurationScroller scroller = new DurationScroller(getContext(), new AccelerateInterpolator());
            savedScroller = scrollerField.get(pager);
            scrollerField.set(pager, scroller);
            scroller.duration = 250;
        } catch (Exception ignored) {
        }

        handler = new Handler();
        // The first automatic step runs 200 ms after creation.
        handler.postDelayed(new PageScrollRunnable(), 200);
    }

    public CardViewDialog(Context context, List<MsgBean> messages) {
        super(context, R.style.dialog);
        this.messages = messages;
    }

    /**
     * Static forwarders so code outside this class can reach the instance restore and transform
     * methods.
     */
    public static void resetScroller(CardViewDialog dialog) {
        dialog.restoreScroller();
    }

    public static void transformLeft(CardViewDialog dialog, View page, float position) {
        dialog.applyLeftTransform(page, position);
    }

    public static void transformRight(CardViewDialog dialog, View page, float position) {
        dialog.applyRightTransform(page, position);
    }

    /**
     * Writes the scroller saved in onCreate back into the same private mScroller field; errors are
     * ignored.
     */
    public final void restoreScroller(){
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(pager, savedScroller);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shrinks the page by sideInset per unit of position and shifts it by stackOffset per unit.
     * baseX cancels the pager's side-by-side layout so cards stay stacked over each other.
     * Example: width 1000, sideInset 95, stackOffset 70 and position 0.5 give scale (1000 - 47.5)
     * / 1000 = 0.9525, translationX -500 + 35 = -465, and translationY 35, or 0 when reversed. At
     * position 0 the page is neither scaled nor moved.
     */
    public final void applyLeftTransform(View page, float position){
        float scale = ((float)page.getWidth() - sideInset * position) / (float)page.getWidth();
        page.setScaleX(scale);
        page.setScaleY(scale);

        if(reversed){
            float baseX = -page.getWidth() * position;
            page.setTranslationX(baseX + position * stackOffset);
            page.setTranslationY(0f);
        }else{
            float baseX = -page.getWidth() * position;
            page.setTranslationX(baseX + position * stackOffset);
            page.setTranslationY(position * stackOffset);
        }
    }

    /**
     * Same as applyLeftTransform except that, when reversed, the horizontal shift is a full
     * stackOffset whatever the position. Example: width 1000, stackOffset 70, position 0.5 gives
     * translationX -500 + 70 = -430.
     */
    public final void applyRightTransform(View page, float position){
        float scale = ((float)page.getWidth() - sideInset * position) / (float)page.getWidth();
        page.setScaleX(scale);
        page.setScaleY(scale);

        if(reversed){
            float baseX = -page.getWidth() * position;
            page.setTranslationX(baseX + stackOffset);
            page.setTranslationY(0f);
        }else{
            float baseX = -page.getWidth() * position;
            page.setTranslationX(baseX + position * stackOffset);
            page.setTranslationY(position * stackOffset);
        }
    }

    // Only one instance may be shown at a time; a second one dismisses itself.
    @Override
    public void onAttachedToWindow() {
        // The test and the set of cardShowing happen under one lock, so two attaches cannot both
        // claim the flag.
        super.onAttachedToWindow();
        synchronized (lock){
            if(cardShowing){
                duplicate = true;
                dismiss();
            }else{
                cardShowing = true;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Only the instance that claimed cardShowing clears it; a duplicate that dismissed itself
        // leaves the flag held for the one still visible.
        super.onDetachedFromWindow();
        synchronized (lock){
            if(!duplicate){
                if(cardShowing){
                    cardShowing = false;
                }
            }
        }
    }

    /**
     * Moves the pager one page toward index 0 with animation every 300 ms and stops at 0. With
     * three cards: index 2 at start, 1 at 200 ms, 0 at 500 ms, and at 800 ms the check fails and
     * nothing is reposted.
     */
    public class PageScrollRunnable implements Runnable {
        @Override
        public void run() {
            int currentItem = pager.getCurrentItem();
            if(currentItem > 0){
                pager.setCurrentItem(currentItem - 1, true);
                if(handler != null){
                    handler.postDelayed(this, 300);
                }
            }
        }
    }
}
