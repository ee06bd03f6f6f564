/*
 * Compound view for a verification-code image with a loading spinner and a text notice over it.
 * Callers switch it between three states: loading, load failure with a tap-to-refresh prompt, and
 * the loaded code bitmap.
 */
package com.jalvetix.smeclient.train;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

public class VerifyCodeView extends RelativeLayout {

    private Context mContext;
    
    private ViewGroup mLayout;
    
    private ImageView mImgView;
    
    private ProgressBar mProgress;
    
    private TextView mTextNotice;
    
    public VerifyCodeView(Context context) {
        // Delegates with null attributes, so both constructors inflate the same layout.
        this(context, null);
        mContext = context;
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // With attachToRoot true, inflate returns this view itself, so mLayout is this view
        // holding the inflated children.
        mLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.train_verify_code, this, true);
        mImgView = (ImageView) mLayout.findViewById(R.id.verify_code_view_image);
        mTextNotice = (TextView) mLayout.findViewById(R.id.verify_code_view_text);
        mProgress = (ProgressBar) mLayout.findViewById(R.id.verify_code_view_loading);
    }

    public void showLoading() {
        mImgView.setImageResource(R.drawable.train_verify_code_progress);
        // Only clears the notice text; its visibility is left as an earlier state set it.
        mTextNotice.setText("");
        mProgress.setVisibility(View.VISIBLE);
    }
    
    public void showLoadFail() {
        mImgView.setImageResource(R.drawable.train_verify_code_progress);
        mTextNotice.setText("点击刷新");
        mTextNotice.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }
    
    public void showVerfyCode(Bitmap img) {
        mImgView.setImageBitmap(img);
        mTextNotice.setText("");
        mProgress.setVisibility(View.GONE);
    }
}
