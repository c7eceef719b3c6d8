/*
 * Counts down the time left on an order, parsed from its "H:M:S" expiry string, and writes it to
 * timeView once per second. setData builds, stores and starts the CountDownTimer; cancelTimer
 * stops the stored one, and setData calls it before replacing the timer.
 */
package com.dalbevex.app.area.ui.order;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.OrderDetailBean;
import com.zhy.al.AutoLinearLayout;

public class PayTipView extends AutoLinearLayout {

    public TextView timeView;

    public CountDownTimer countDownTimer;

    public PayTipView(Context context) {
        super(context);
        initViews();
    }

    public PayTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PayTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PayTipView(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater vi = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.view_pay_tip, this, true);
        timeView = findViewById(R.id.tvTime);
    }

    public void cancelTimer(){
        try{
            if (countDownTimer!=null)
                countDownTimer.cancel();
        }catch (Exception e){}
    }

    /**
     * Reads getApplyExpiredIn as "H:M:S". For example, "01:02:03" gives 3723 seconds, which
     * becomes a 3,723,000 ms timer ticking every second. Any other part count leaves 0 and starts
     * no timer.
     */
    public void setData(OrderDetailBean orderDetail) {
        // A null order or a null expiry string throws here, and nothing in this method catches it.
        String expireTime = orderDetail.getApplyExpiredIn();
        String[] times = expireTime.split(":");
        int secInt = 0;
        if (times.length == 3){
            // Parts must be plain integers; for example " 02" or "aa" throws
            // NumberFormatException.
            secInt = Integer.parseInt(times[0])*60*60+Integer.parseInt(times[1])*60+Integer.parseInt(times[2]);
        }
        // A total of zero or less skips this block, so a timer started by an earlier call keeps
        // running.
        if (secInt > 0) {
            // Each call stops the previous timer before assigning a new one, so cancelTimer stops the running one.
            cancelTimer();
            countDownTimer = new CountDownTimer(secInt * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The cast happens before the division, and seconds are truncated, so a tick
                    // at 3,722,500 ms shows "01:02:02".
                    timeView.setText(""+formatTime((int)millisUntilFinished/1000));
                }

                @Override
                public void onFinish() {
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Hours are not wrapped at 24, so 90061 gives "25:01:01".
     */
    public String formatTime(int time) {
        // %02d pads to two digits but never cuts, so 360000 seconds gives "100:00:00".
        return String.format("%02d", time/3600 )+":"+String.format("%02d", (time%3600)/60)+":"+String.format("%02d", time%60);
    }
}
