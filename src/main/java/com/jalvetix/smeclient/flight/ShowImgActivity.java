/*
 * Shows the image named by the "imgName" extra in a zoomable view. onCreate sets the layout, gets
 * the ImageLoader and reads the name, then starts loading behind a loading dialog. The dialog is
 * dismissed on failure, cancellation and success. On success the minimum zoom is set so that the
 * image width fills the screen width.
 */
package com.jalvetix.smeclient.flight;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.widget.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ShowImgActivity extends BaseActivity {

	private ZoomImageView mImageview;
    private ImageLoader mImageLoader;
    private String mImageFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.show_img_activity);
        mImageLoader = ImageLoader.getInstance();
        initData();
		initView();
    }
    
    private void initData() {
		mImageFileName = getIntent().getStringExtra("imgName");
	}
    
    private void initView() {
    	mImageview = (ZoomImageView) findViewById(R.id.imageView);

		// The zoom view is given this activity as its context before the image load starts.
		mImageview.setContext(this);

		showLoadingDialog(getString(R.string.try_to_download_img));
		
        mImageLoader.displayImage(mImageFileName,
				mImageview, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View v,
							FailReason arg2) {
						dismissLoadingDialog();
					}

					@Override
					public void onLoadingComplete(String arg0, View v,
							Bitmap bitMap) {

						ImageView imageView = (ImageView) v;
						// The minimum scale is the screen width divided by the bitmap width. For
						// example, a 540 px bitmap on a 1080 px screen gets 2.0, and a 2160 px one
						// gets 0.5. The intrinsic size is passed to the view before the scale is
						// set.
						float bitmapWidth = bitMap.getWidth();
						WindowManager wm = ShowImgActivity.this.getWindowManager();
						float width = wm.getDefaultDisplay().getWidth();
						// 调整图片的最小缩放比例
						Drawable d = new BitmapDrawable(getResources(), bitMap);
						mImageview.setIntrinsicWidthHeight(
								d.getIntrinsicWidth(), d.getIntrinsicHeight());
						mImageview.setMinScale(width / bitmapWidth);
						imageView.setImageBitmap(bitMap);
						dismissLoadingDialog();
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						dismissLoadingDialog();
					}
				});
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.Bartitle_show_image);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
