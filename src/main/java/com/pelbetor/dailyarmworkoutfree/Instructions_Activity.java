package com.pelbetor.dailyarmworkoutfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Information screen with links to the terms of use and privacy policy; back closes it with a
 * slide-down animation.
 */
public class Instructions_Activity extends Activity implements View.OnClickListener {
	
	private TextView infoText;
	
	private Button termsOfUseButton;
	private Button privacyPolicyButton;
	
	private Typeface typeface;
	
	private Button hiddenViewCloseButton;
	
	// scrollviews for info
	private ScrollView termsScrollView;
	private ScrollView privacyScrollView;
	
	private boolean sizesFitted;
	
	/**
	 * The transition must be set right after finish() so it replaces the default exit animation.
	 */
	private void closeWithTransition(){
		finish();
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
	}
	
	@SuppressLint("InlinedApi")
	private void applyFullscreen(){
		if (AApplication.getInstance().admobEnabled == true){
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (AApplication.getInstance().amazonBuild == true){
			// keep the system bars visible on Amazon devices
			if (Build.MANUFACTURER.equals("Amazon")){
				this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			} else {
				this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
		}
	}
	
	// method to reduce text size enough to fit in button
	private void shrinkTextToFit(TextView inputText){
		final float availableWidth = inputText.getWidth() - inputText.getPaddingLeft() - inputText.getPaddingRight();
		
		TextPaint buttonPaint = inputText.getPaint();
		Rect buttonTextBounds = new Rect();
		buttonPaint.getTextBounds(inputText.getText().toString(), 0,
				inputText.getText().toString().length(), buttonTextBounds);
		float textWidth = buttonTextBounds.width();
		
		// Same 1px-per-step shrink as the exercise list, but with a 10px margin; for example,
		// 200px available means text must reach 190px or less. With 10px or less available
		// (for example before layout) no text fits, and the size is left as it is.
		if (availableWidth <= 10){
			return;
		}
		while (textWidth > availableWidth - 10){
			// reduce text size
			inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputText.getTextSize()-1f);
			// retake the text bounds
			inputText.getPaint().getTextBounds(inputText.getText().toString(), 0,
					inputText.getText().toString().length(), buttonTextBounds);
			// set the text width for the next loop
			textWidth = buttonTextBounds.width();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Opens the page in an external viewer. Any failure, such as no app able to handle the
		// link, is silently ignored.
		if (v.getId() == R.id.termsOfUseButton){
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("https://vendor.example/terms-of-use.html")));
			} catch (Exception e) {
				// something happened, so do nothing
			}	
		} else if (v.getId() == R.id.privacyPolicyButton){
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("https://vendor.example/privacy-policy.html")));
			} catch (Exception e) {
				// something happened, so do nothing
			}
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.instructions);
        
        applyFullscreen();
        
        // set volume control to media
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		infoText = findViewById(R.id.infoText);
		infoText.setText(R.string.Information_text_arm_free);
		
		sizesFitted = false;
		
		hiddenViewCloseButton = findViewById(R.id.hiddenViewCloseButton);
		// This activity is the listener, but onClick has no branch for this button, so a tap on it
		// does nothing.
		hiddenViewCloseButton.setOnClickListener(this);
		
		termsOfUseButton = findViewById(R.id.termsOfUseButton);
		termsOfUseButton.setOnClickListener(this);
		
		privacyPolicyButton = findViewById(R.id.privacyPolicyButton);
		privacyPolicyButton.setOnClickListener(this);
		
		// scrollviews
		termsScrollView = this.findViewById(R.id.hiddenScrollViewTerms);
		privacyScrollView = this.findViewById(R.id.hiddenScrollViewPrivacy);
		termsScrollView.setFocusable(false);
		privacyScrollView.setFocusable(false);
		
		// create typeface
		typeface = Typeface.createFromAsset(getAssets(), "DejaVuSansCondensed.ttf");
		infoText.setTypeface(typeface);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		applyFullscreen();
	}
	
	@Override
    protected void onStop(){
        super.onStop();
    }
	
	// activity settings transitions
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Back is handled on key up so the custom close transition is used instead of the default
	    // finish.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	closeWithTransition();
	    	return true;
        } else {
        	return super.onKeyUp(keyCode, event);
        }
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// do manual sizing of textview to fit the strings
		Log.d("workouttonLayout", "workoutt onWindowFocusChanged called");
		if (sizesFitted == false){
			// reduce text size of the terms and privacy buttons
			shrinkTextToFit(termsOfUseButton);
			shrinkTextToFit(privacyPolicyButton);
		}
		// Set outside the check, unlike the exercise list, with the same effect: the fitting runs
		// only on the first focus change.
		sizesFitted = true;
	}
}
