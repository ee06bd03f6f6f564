/*
 * Shows a full-screen, swipeable walk-through of three images and then sends the user to the login
 * screen, either through the login button or by reaching the last image twice in a row. onCreate
 * wires the screen-switch listener and the button, then adds one ImageView per entry in
 * mLeadImages to the pager. mIsEnd carries state between switch events. onResume and onPause
 * report page start and end to the analytics helper.
 */
package com.jalvetix.smeclient.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.util.Logger;

public class UserGuidanceActivity extends Activity {
    private SwipePager mLeadGallery;
    private Button       mLoginButton;
    /**
     * Becomes true after the pager first reports screen 2, and is cleared by any switch to screen
     * 0 or 1.
     */
    private boolean          mIsEnd ; 
    /**
     * Array order sets page order; the screen-2 case assumes there are exactly three entries.
     */
    private Integer [] mLeadImages = {  
    		R.drawable.guid1,R.drawable.guid2,R.drawable.guid3
    };
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        setContentView(R.layout.user_lead);

        mLeadGallery = (SwipePager) findViewById(R.id.gallery_lead);
        mLoginButton = (Button)findViewById(R.id.login);
        mLeadGallery.setOnScreenSwitchListener(
            new SwipePager.OnScreenSwitchListener() {
                @Override
                public void onScreenSwitched(int screen) {
                    switch (screen) {
                        // Moving back to an earlier screen clears the flag, so two reports of
                        // screen 2 must come in a row.
                        case 0:
							mIsEnd = false;
							break;
						case 1:
							mIsEnd = false;
							break;
						case 2:
							// A second switch onto the last screen opens the login page.
							if (mIsEnd) {
								Intent toLogin = new Intent(UserGuidanceActivity.this, LoginActivity.class);
								startActivity(toLogin);								
								// Finishing removes the guide from the back stack, so pressing
								// back on the login screen does not return here.
								finish();
							} else {
								mIsEnd = true;
							}
							break;
					default:
						break;
                    }
                }
            }
        );
        

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
			    Intent toLogin = new Intent(UserGuidanceActivity.this, LoginActivity.class);
				startActivity(toLogin);
				finish();
			}
		});
        // Each image is added in order, so pager screen i shows mLeadImages[i].
        for (int i = 0; i < mLeadImages.length; i++) {   
            ImageView imgView = new ImageView(getApplicationContext());   
            imgView.setImageResource(mLeadImages[i]);   
            imgView.setScaleType(ScaleType.FIT_START);   
            imgView.setLayoutParams(new LayoutParams(
            		LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));   
            mLeadGallery.addView(imgView, new LinearLayout.LayoutParams(
    				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));   
        }  
        Logger.d("onCreate exit");   
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		UmengUtil.onPageStart(getClass().getSimpleName());
		UmengUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtil.onPageEnd(getClass().getSimpleName());
		UmengUtil.onPause(this);
	}

}
