/*
 * Shows a loading dialog whose image view loops through ten frames. The frames are built into an
 * animation in code in the constructor, set as the image view's background and started, and then
 * the inflated view becomes the dialog's content, so the animation is already running when the
 * dialog is shown.
 */
package com.symevex.nrw.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.symevex.nrw.R;

public class NrwDialog extends Dialog {
    private View mView;
    private ImageView iv;
    private AnimationDrawable mAnimation;


    public NrwDialog(Context context){
        super(context, R.style.AppAlertDialog);
        // Inflated with no parent, so the root's XML layout parameters are not applied;
        // setContentView at the end attaches the view to the dialog.
        mView = LayoutInflater.from(context).inflate(R.layout.view_loading_process_dialog_anim,null);
        iv= (ImageView) mView.findViewById(R.id.loading_process_dialog_progressBar);
        // Ten frames at 100 ms each make one cycle last 1000 ms, and setOneShot(false) below makes
        // the cycle repeat until it is stopped.
        mAnimation = new AnimationDrawable();
        mAnimation.addFrame(getContext().getResources().getDrawable(R.mipmap.loading01), 100);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.mipmap.loading02), 100);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.mipmap.loading03), 100);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.mipmap.loading04), 100);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.mipmap.loading05), 100);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.mipmap.loading06), 100);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.mipmap.loading07), 100);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.mipmap.loading08), 100);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.mipmap.loading09), 100);
        mAnimation.addFrame(getContext().getResources().getDrawable(R.mipmap.loading10), 100);
        mAnimation.setOneShot(false);
        // The frames are drawn as the view's background, not as its image content.
        iv.setBackground(mAnimation);
        if (mAnimation != null && !mAnimation.isRunning()){
            mAnimation.start();
        }
        setContentView(mView);

    }


}
