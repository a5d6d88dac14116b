/*
 * Builds a scrolling bar of 28 splash-shape buttons plus an original button, and reports taps to
 * one OnSplashBarChangeListener, either as a 1-based shape index or as a clickOriFunc call. Each
 * shape tap goes through a SplashClick. It notifies the listener, enables the shared
 * TransferContext.splashContext and sets TransferContext.show, then resets the bar when the tap
 * lands on a different shape than before. changeOriBg does the reverse: it disables that shared
 * context and clears the flag. initView must find the shape views before resetButtonBar or the
 * methods that call it run. resetButtonBarWithSelect and scrollToPos let a caller mark one shape
 * again and scroll it into view.
 */
package com.camera.photo.yeraam.splasheffects_module;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.camera.photo.yeraam.R;

public class EffectBarView extends LinearLayout {
    /**
     * One field per shape button, matching ids shape1 to shape28; each is null until initView
     * looks it up.
     */
    private ShapeSelectView shape1,shape2,shape3,shape4,shape5;
    private ShapeSelectView shape6,shape7,shape8,shape9,shape10;
    private ShapeSelectView shape11,shape12,shape13,shape14,shape15;
    private ShapeSelectView shape16,shape17,shape18,shape19,shape20;
    private ShapeSelectView shape21,shape22,shape23,shape24,shape25;
    private ShapeSelectView shape26,shape27,shape28;
    /**
     * Index of the shape last tapped through SplashClick.onClick; 0 means none yet, so the first
     * tap always triggers a reset. Only onClick updates it; changeOriBg and
     * resetButtonBarWithSelect leave it alone.
     */
    private int mCurSplashShape = 0;

    /**
     * Mode passed to every iniData call in resetButtonBar; nothing in this class reassigns it.
     */
    private ShapeSelectView.StyleBtnMode styleBtnMode = ShapeSelectView.StyleBtnMode.STYLE_1;

    /**
     * Single receiver of bar events; while it is null, taps still update button state but
     * SplashClick skips the shared-context changes.
     */
    private OnSplashBarChangeListener mListener;

    public EffectBarView(Context context) {
        super(context);
        // Inflates the toolbar layout with this view as root and attaches it, so the findViewById
        // calls in initView search the inflated children.
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_toolbar_effect, this, true);
        initView();
    }

    /**
     * Unlike the one-argument constructor, this one inflates nothing, so initView looks for the
     * shape ids only among children the view already has.
     */
    public EffectBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Replaces any previous listener; passing null silences all callbacks.
     */
    public void setOnSplashBarChangeListener(OnSplashBarChangeListener l) {
        mListener = l;

    }

    public void initView(){

        shape1 = (ShapeSelectView)findViewById(R.id.shape1);
        shape2 = (ShapeSelectView)findViewById(R.id.shape2);
        shape3 = (ShapeSelectView)findViewById(R.id.shape3);
        shape4 = (ShapeSelectView)findViewById(R.id.shape4);
        shape5 = (ShapeSelectView)findViewById(R.id.shape5);

        shape6 = (ShapeSelectView)findViewById(R.id.shape6);
        shape7 = (ShapeSelectView)findViewById(R.id.shape7);
        shape8 = (ShapeSelectView)findViewById(R.id.shape8);
        shape9 = (ShapeSelectView)findViewById(R.id.shape9);
        shape10 = (ShapeSelectView)findViewById(R.id.shape10);

        shape11 = (ShapeSelectView)findViewById(R.id.shape11);
        shape12 = (ShapeSelectView)findViewById(R.id.shape12);
        shape13 = (ShapeSelectView)findViewById(R.id.shape13);
        shape14 = (ShapeSelectView)findViewById(R.id.shape14);
        shape15 = (ShapeSelectView)findViewById(R.id.shape15);

        shape16 = (ShapeSelectView)findViewById(R.id.shape16);
        shape17 = (ShapeSelectView)findViewById(R.id.shape17);
        shape18 = (ShapeSelectView)findViewById(R.id.shape18);
        shape19 = (ShapeSelectView)findViewById(R.id.shape19);
        shape20 = (ShapeSelectView)findViewById(R.id.shape20);

        shape21 = (ShapeSelectView)findViewById(R.id.shape21);
        shape22 = (ShapeSelectView)findViewById(R.id.shape22);
        shape23 = (ShapeSelectView)findViewById(R.id.shape23);
        shape24 = (ShapeSelectView)findViewById(R.id.shape24);
        shape25 = (ShapeSelectView)findViewById(R.id.shape25);

        shape26 = (ShapeSelectView)findViewById(R.id.shape26);
        shape27 = (ShapeSelectView)findViewById(R.id.shape27);
        shape28 = (ShapeSelectView)findViewById(R.id.shape28);

        // Each shape gets a pair of drawables with the same number, splashNN and splash_s_NN;
        // resetButtonBarWithSelect later applies the second of the pair directly as the image.
        shape1.setBgResource(R.drawable.splash01,R.drawable.splash_s_01);
        shape2.setBgResource(R.drawable.splash02,R.drawable.splash_s_02);
        shape3.setBgResource(R.drawable.splash03,R.drawable.splash_s_03);
        shape4.setBgResource(R.drawable.splash04,R.drawable.splash_s_04);
        shape5.setBgResource(R.drawable.splash05,R.drawable.splash_s_05);

        shape6.setBgResource(R.drawable.splash06,R.drawable.splash_s_06);
        shape7.setBgResource(R.drawable.splash07,R.drawable.splash_s_07);
        shape8.setBgResource(R.drawable.splash08,R.drawable.splash_s_08);
        shape9.setBgResource(R.drawable.splash09,R.drawable.splash_s_09);
        shape10.setBgResource(R.drawable.splash10,R.drawable.splash_s_10);

        shape11.setBgResource(R.drawable.splash11,R.drawable.splash_s_11);
        shape12.setBgResource(R.drawable.splash12,R.drawable.splash_s_12);
        shape13.setBgResource(R.drawable.splash13,R.drawable.splash_s_13);
        shape14.setBgResource(R.drawable.splash14,R.drawable.splash_s_14);
        shape15.setBgResource(R.drawable.splash15,R.drawable.splash_s_15);

        shape16.setBgResource(R.drawable.splash16,R.drawable.splash_s_16);
        shape17.setBgResource(R.drawable.splash17,R.drawable.splash_s_17);
        shape18.setBgResource(R.drawable.splash18,R.drawable.splash_s_18);
        shape19.setBgResource(R.drawable.splash19,R.drawable.splash_s_19);
        shape20.setBgResource(R.drawable.splash20,R.drawable.splash_s_20);

        shape21.setBgResource(R.drawable.splash21,R.drawable.splash_s_21);
        shape22.setBgResource(R.drawable.splash22,R.drawable.splash_s_22);
        shape23.setBgResource(R.drawable.splash23, R.drawable.splash_s_23);
        shape24.setBgResource(R.drawable.splash24, R.drawable.splash_s_24);
        shape25.setBgResource(R.drawable.splash25,R.drawable.splash_s_25);

        shape26.setBgResource(R.drawable.splash26,R.drawable.splash_s_26);
        shape27.setBgResource(R.drawable.splash27,R.drawable.splash_s_27);
        shape28.setBgResource(R.drawable.splash28,R.drawable.splash_s_28);

        // Indices are 1-based and match the field number, so shape7 reports 7 to the listener;
        // scrollToPos and resetButtonBarWithSelect use the same numbering.
        shape1.setOnSplashClickListener(new SplashClick(1));
        shape2.setOnSplashClickListener(new SplashClick(2));
        shape3.setOnSplashClickListener(new SplashClick(3));
        shape4.setOnSplashClickListener(new SplashClick(4));
        shape5.setOnSplashClickListener(new SplashClick(5));

        shape6.setOnSplashClickListener(new SplashClick(6));
        shape7.setOnSplashClickListener(new SplashClick(7));
        shape8.setOnSplashClickListener(new SplashClick(8));
        shape9.setOnSplashClickListener(new SplashClick(9));
        shape10.setOnSplashClickListener(new SplashClick(10));

        shape11.setOnSplashClickListener(new SplashClick(11));
        shape12.setOnSplashClickListener(new SplashClick(12));
        shape13.setOnSplashClickListener(new SplashClick(13));
        shape14.setOnSplashClickListener(new SplashClick(14));
        shape15.setOnSplashClickListener(new SplashClick(15));

        shape16.setOnSplashClickListener(new SplashClick(16));
        shape17.setOnSplashClickListener(new SplashClick(17));
        shape18.setOnSplashClickListener(new SplashClick(18));
        shape19.setOnSplashClickListener(new SplashClick(19));
        shape20.setOnSplashClickListener(new SplashClick(20));

        shape21.setOnSplashClickListener(new SplashClick(21));
        shape22.setOnSplashClickListener(new SplashClick(22));
        shape23.setOnSplashClickListener(new SplashClick(23));
        shape24.setOnSplashClickListener(new SplashClick(24));
        shape25.setOnSplashClickListener(new SplashClick(25));

        shape26.setOnSplashClickListener(new SplashClick(26));
        shape27.setOnSplashClickListener(new SplashClick(27));
        shape28.setOnSplashClickListener(new SplashClick(28));


        // The ly_ori button bypasses SplashClick: it only forwards clickOriFunc and touches
        // neither button state nor TransferContext.
        findViewById(R.id.ly_ori).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null)
                    mListener.clickOriFunc();
            }
        });
    }

    /**
     * Always disables the shared splash context and clears TransferContext.show first. With b
     * true, only the img_ori background changes, to splash00; with b false, every shape button is
     * also reset and img_ori shows splash_s_00.
     */
    public void changeOriBg(boolean b){
        TransferContext.splashContext.setDisable();
        TransferContext.show = false;

        if(b)
        {
            findViewById(R.id.img_ori).setBackgroundResource(R.drawable.splash00);
        }
        else {
            resetButtonBar();
            findViewById(R.id.img_ori).setBackgroundResource(R.drawable.splash_s_00);
        }
    }

    /**
     * Reapplies iniData with the current styleBtnMode to all 28 shape buttons; callers run it
     * before marking or switching to one shape.
     */
    private void resetButtonBar(){

        shape1.iniData(styleBtnMode);
        shape2.iniData(styleBtnMode);
        shape3.iniData(styleBtnMode);
        shape4.iniData(styleBtnMode);
        shape5.iniData(styleBtnMode);

        shape6.iniData(styleBtnMode);
        shape7.iniData(styleBtnMode);
        shape8.iniData(styleBtnMode);
        shape9.iniData(styleBtnMode);
        shape10.iniData(styleBtnMode);

        shape11.iniData(styleBtnMode);
        shape12.iniData(styleBtnMode);
        shape13.iniData(styleBtnMode);
        shape14.iniData(styleBtnMode);
        shape15.iniData(styleBtnMode);

        shape16.iniData(styleBtnMode);
        shape17.iniData(styleBtnMode);
        shape18.iniData(styleBtnMode);
        shape19.iniData(styleBtnMode);
        shape20.iniData(styleBtnMode);

        shape21.iniData(styleBtnMode);
        shape22.iniData(styleBtnMode);
        shape23.iniData(styleBtnMode);
        shape24.iniData(styleBtnMode);
        shape25.iniData(styleBtnMode);

        shape26.iniData(styleBtnMode);
        shape27.iniData(styleBtnMode);
        shape28.iniData(styleBtnMode);

    }

    public void scrollToPos(final int index){

        final HorizontalScrollView ly_scroll = (HorizontalScrollView)findViewById(R.id.ly_scroll);

        final LinearLayout splashShape1 = (LinearLayout)findViewById(R.id.splashShape1);
        // The no-argument Handler binds to the calling thread's looper, so this must be called
        // from a thread that has one, normally the UI thread.
        Handler handler=new Handler();
        Runnable r=new Runnable() {
            public void run() {
                // Assumes every item is as wide as splashShape1: the offset is (index-1) times
                // that width, so index 1 scrolls to 0 and index 4 with 120 px items scrolls to
                // 360. The width is read when the runnable runs, not when scrollToPos is called.
                ly_scroll.smoothScrollTo((index-1)*splashShape1.getWidth(),0);
            }
        };
        // Runs after 1500 ms; if layout has not happened by then, getWidth returns 0 and the
        // scroll goes to 0. Each call posts a separate runnable, and none is cancelled.
        handler.postDelayed(r, 1500);

    }

    /**
     * Resets all buttons, then sets the image of the shape with this 1-based index to its
     * splash_s_NN drawable; for example, 12 gives shape12 splash_s_12. It neither notifies the
     * listener nor updates mCurSplashShape, and indices outside 1 to 28 hit default and leave
     * every button reset.
     */
    public void resetButtonBarWithSelect(int index){

        resetButtonBar();
        switch (index){
            case 1:
                shape1.setImageResource(R.drawable.splash_s_01);
                break;
            case 2:
                shape2.setImageResource(R.drawable.splash_s_02);
                break;
            case 3:
                shape3.setImageResource(R.drawable.splash_s_03);
                break;
            case 4:
                shape4.setImageResource(R.drawable.splash_s_04);
                break;
            case 5:
                shape5.setImageResource(R.drawable.splash_s_05);
                break;

            case 6:
                shape6.setImageResource(R.drawable.splash_s_06);
                break;
            case 7:
                shape7.setImageResource(R.drawable.splash_s_07);
                break;
            case 8:
                shape8.setImageResource(R.drawable.splash_s_08);
                break;
            case 9:
                shape9.setImageResource(R.drawable.splash_s_09);
                break;
            case 10:
                shape10.setImageResource(R.drawable.splash_s_10);
                break;

            case 11:
                shape11.setImageResource(R.drawable.splash_s_11);
                break;
            case 12:
                shape12.setImageResource(R.drawable.splash_s_12);
                break;
            case 13:
                shape13.setImageResource(R.drawable.splash_s_13);
                break;
            case 14:
                shape14.setImageResource(R.drawable.splash_s_14);
                break;
            case 15:
                shape15.setImageResource(R.drawable.splash_s_15);
                break;

            case 16:
                shape16.setImageResource(R.drawable.splash_s_16);
                break;
            case 17:
                shape17.setImageResource(R.drawable.splash_s_17);
                break;
            case 18:
                shape18.setImageResource(R.drawable.splash_s_18);
                break;
            case 19:
                shape19.setImageResource(R.drawable.splash_s_19);
                break;
            case 20:
                shape20.setImageResource(R.drawable.splash_s_20);
                break;

            case 21:
                shape21.setImageResource(R.drawable.splash_s_21);
                break;
            case 22:
                shape22.setImageResource(R.drawable.splash_s_22);
                break;
            case 23:
                shape23.setImageResource(R.drawable.splash_s_23);
                break;
            case 24:
                shape24.setImageResource(R.drawable.splash_s_24);
                break;
            case 25:
                shape25.setImageResource(R.drawable.splash_s_25);
                break;

            case 26:
                shape26.setImageResource(R.drawable.splash_s_26);
                break;
            case 27:
                shape27.setImageResource(R.drawable.splash_s_27);
                break;
            case 28:
                shape28.setImageResource(R.drawable.splash_s_28);
                break;

            default:break;
        }

    }

    /**
     * Click handler bound to one shape button, holding that button's fixed 1-based index.
     */
    private class SplashClick implements ShapeSelectView.OnSplashClickListener{

        private int shapeIndex;

        public SplashClick(int shapeIndex) {
            this.shapeIndex = shapeIndex;
        }

        /**
         * With a listener set, reports the index, calls changeBackgroundColor on the shared
         * context with its btnBottomEffect, enables the context and sets TransferContext.show.
         * Whether or not a listener is set, a tap on a different shape than last time resets the
         * whole bar before the index is stored.
         */
        @Override
        public void onClick() {

            if(mListener != null)
            {
                mListener.clickSplash(shapeIndex);
                TransferContext.splashContext.changeBackgroundColor(TransferContext.splashContext.btnBottomEffect);
                TransferContext.splashContext.setEnable();
                TransferContext.show = true;
            }

            // Repeated taps on the same shape skip the reset; because mCurSplashShape starts at 0,
            // the very first tap always resets.
            if(mCurSplashShape != shapeIndex)
            {
                resetButtonBar();
            }
            mCurSplashShape = shapeIndex;
        }

        /**
         * Reports the index and enables the context like onClick, but skips changeBackgroundColor,
         * the bar reset and the mCurSplashShape update.
         */
        @Override
        public void onClickChange() {
            if(mListener != null)
            {
                mListener.clickSplash(shapeIndex);
                TransferContext.splashContext.setEnable();
                TransferContext.show = true;
            }
        }
    }

    /**
     * clickSplash receives the 1-based shape index from 1 to 28; clickOriFunc comes only from the
     * ly_ori button.
     */
    public interface  OnSplashBarChangeListener{
        void clickOriFunc();
        void clickSplash(int shapeIndex);
    }
}
