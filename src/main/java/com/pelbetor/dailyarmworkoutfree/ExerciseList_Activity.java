/*
 * Shows the ten exercises of one workout as buttons with images and starts the exercise screen at
 * the exercise the user taps. onCreate picks a layout from the "instructionsSettingKey" preference
 * and binds the views. onStart reads the workout index and length from the launching intent and
 * fills in the label, button texts and images. The first onWindowFocusChanged shrinks texts to fit
 * once the views have widths. onResume stores "isrunningkey" as false, while onClick stores the
 * partial-workout flags, turns the tapped button into an exercise number and passes it, the
 * workout index and the length to Exercise_Activity.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * One listener serves all ten buttons; onClick tells them apart only by view id.
 */
public class ExerciseList_Activity extends Activity implements View.OnClickListener {

	/**
	 * Both preference fields are reassigned in onClick and onResume rather than reused from
	 * onCreate.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	
	// number of workout
	private int workoutIndex;
	// exercise picked on this screen
	private int selectedExercise;
	
	/**
	 * Only onClick sets this, always to true, and stores it under "partialworkoutkey".
	 */
	private boolean partialWorkout;
	/**
	 * Kept false here; its only use is being written to "isrunningkey" in onResume.
	 */
	private boolean isRunning;
	
	// scrollview for the exercise list
	private ScrollView exerciseScrollView;

	// length of workout, sent from previous activity
	private int workoutLength;

	/**
	 * Holds the extras read in onStart; a missing key leaves the matching field at its earlier
	 * value, 0 at first.
	 */
	private Bundle intentExtras;

	// TextViews
	private TextView workoutLabel;
	
	// image views
	private ImageView exerciseImage1;
	private ImageView exerciseImage2;
	private ImageView exerciseImage3;
	private ImageView exerciseImage4;
	private ImageView exerciseImage5;
	private ImageView exerciseImage6;
	private ImageView exerciseImage7;
	private ImageView exerciseImage8;
	private ImageView exerciseImage9;
	private ImageView exerciseImage10;
		
	/**
	 * Each button is the same slot in every workout; onClick maps the slot and workoutIndex to an
	 * exercise number.
	 */
	private Button exerciseButton1;
	private Button exerciseButton2;
	private Button exerciseButton3;
	private Button exerciseButton4;
	private Button exerciseButton5;
	private Button exerciseButton6;
	private Button exerciseButton7;	
	private Button exerciseButton8;
	private Button exerciseButton9;
	private Button exerciseButton10;
	
	// whether text sizes have been shrunk to fit
	boolean sizesFitted;

	/**
	 * Read once in onCreate; it picks the layout, the button texts set in onStart and whether
	 * buttons are shrunk in onWindowFocusChanged.
	 */
	boolean instructionsEnabled;

	/**
	 * Suppresses the lint warning for system UI flag constants newer than the minimum API level.
	 */
	@SuppressLint("InlinedApi")
	private void applyFullscreen(){
		// If neither admobEnabled nor amazonBuild is set, the system UI visibility is left as it
		// is; onResume calls this again so the choice is restored on return.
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
		// do it for both workout and exercise text
		final float availableWidth = inputText.getWidth() - inputText.getPaddingLeft() - inputText.getPaddingRight();
		Log.d("workouttSize", "workoutt availableWidth = " + availableWidth);

		// getTextBounds gives the tight pixel bounds of the drawn text, so the width compared
		// below is the ink width, not the measured advance.
		TextPaint buttonPaint = inputText.getPaint();
		Rect buttonTextBounds = new Rect();
		buttonPaint.getTextBounds(inputText.getText().toString(), 0,
				inputText.getText().toString().length(), buttonTextBounds);
		float textWidth = buttonTextBounds.width();
		Log.d("workouttSize", "workoutt Size = " + textWidth);

		// Shrinks by 1px per pass until the text is at least 30px narrower than the available
		// width. Example: 300px available and 290px of text gives a loop that runs until the text
		// is 270px or less. If the view has not been laid out, or is 30px or narrower, no text
		// can fit and the size is left as it is.
		if (availableWidth <= 30){
			return;
		}
		while (textWidth > availableWidth - 30){
			// reduce text size
			inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputText.getTextSize()-1f);
			// retake the text bounds
			inputText.getPaint().getTextBounds(inputText.getText().toString(), 0,
					inputText.getText().toString().length(), buttonTextBounds);
			// set the text width for the next loop
			textWidth = buttonTextBounds.width();
			Log.d("workouttSize", "workoutt Size = " + textWidth);
		}
	}

	@Override
	public void onClick(View v) {

		// Flags are committed before the switch, so they are stored even if the tapped view
		// matches no case.
		partialWorkout = true;
		
		// set the booleans in preferences for partial workout
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("partialworkoutkey", partialWorkout);
        // Resets the stored progress to 0 so the exercise screen starts the chosen exercise from
        // its beginning.
        preferencesEditor.putInt("secondsOfWorkoutCompletedKey", 0);
        // commit writes synchronously, so the values are on disk before Exercise_Activity starts
        // and reads them.
        preferencesEditor.commit();
		
		// switch statement to determine what exercise was picked
		switch(workoutIndex){
		// first workout
		case 0:
			if (v.getId() == R.id.button1) {
				selectedExercise = 1;
			} else if (v.getId() == R.id.button2) {
				selectedExercise = 2;
			} else if (v.getId() == R.id.button3) {
				selectedExercise = 3;
			} else if (v.getId() == R.id.button4) {
				selectedExercise = 4;
			} else if (v.getId() == R.id.button5) {
				selectedExercise = 5;
			} else if (v.getId() == R.id.button6) {
				selectedExercise = 6;
			} else if (v.getId() == R.id.button7) {
				selectedExercise = 7;
			} else if (v.getId() == R.id.button8) {
				selectedExercise = 8;
			} else if (v.getId() == R.id.button9) {
				selectedExercise = 9;
			} else if (v.getId() == R.id.button10) {
				selectedExercise = 10;
			}
			break;
		// second workout
		case 1:
			if (v.getId() == R.id.button1) {
				selectedExercise = 11;
			} else if (v.getId() == R.id.button2) {
				selectedExercise = 12;
			} else if (v.getId() == R.id.button3) {
				selectedExercise = 13;
			} else if (v.getId() == R.id.button4) {
				selectedExercise = 14;
			} else if (v.getId() == R.id.button5) {
				selectedExercise = 15;
			} else if (v.getId() == R.id.button6) {
				selectedExercise = 16;
			} else if (v.getId() == R.id.button7) {
				selectedExercise = 17;
			} else if (v.getId() == R.id.button8) {
				selectedExercise = 18;
			} else if (v.getId() == R.id.button9) {
				selectedExercise = 19;
			} else if (v.getId() == R.id.button10) {
				selectedExercise = 20;
			}
			break;
		// third workout
		case 2:
			if (v.getId() == R.id.button1) {
				selectedExercise = 21;
			} else if (v.getId() == R.id.button2) {
				selectedExercise = 22;
			} else if (v.getId() == R.id.button3) {
				selectedExercise = 23;
			} else if (v.getId() == R.id.button4) {
				selectedExercise = 24;
			} else if (v.getId() == R.id.button5) {
				selectedExercise = 25;
			} else if (v.getId() == R.id.button6) {
				selectedExercise = 26;
			} else if (v.getId() == R.id.button7) {
				selectedExercise = 27;
			} else if (v.getId() == R.id.button8) {
				selectedExercise = 28;
			} else if (v.getId() == R.id.button9) {
				selectedExercise = 29;
			} else if (v.getId() == R.id.button10) {
				selectedExercise = 30;
			}
			break;
		}

		// Go to the workout start
		Intent intent = new Intent(v.getContext(), Exercise_Activity.class);
		// send info about what level and workout is selected
		intent.putExtra("startFromExerciseExtra", selectedExercise);
		// Forwards the same workout index and length this screen received, so the exercise screen
		// sees the same workout.
		intent.putExtra("workoutSelectedExtra", workoutIndex);
		// length of the workout
		intent.putExtra("workoutLengthExtra", workoutLength);
		
		// start exercise activity
		startActivityForResult(intent, 0);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preference must be read before setContentView, since it decides which layout is
		// inflated.
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
        // whether the exercise names are shown
        instructionsEnabled = preferences.getBoolean("instructionsSettingKey", true);
        
        if (instructionsEnabled == true){
        	setContentView(R.layout.exerciselist);
        } else {
        	setContentView(R.layout.exerciselistnotext);
        }
        
        applyFullscreen();
		
		// A new instance fits text again, because the flag lives only in this object.
		sizesFitted = false;

		workoutLabel = findViewById(R.id.workoutChosenLabel);

		// Both layouts must contain every id looked up here, or findViewById returns null and
		// setOnClickListener throws.
		exerciseButton1 = findViewById(R.id.button1);
		exerciseButton1.setOnClickListener(this);
		
		exerciseButton2 = findViewById(R.id.button2);
		exerciseButton2.setOnClickListener(this);
		
		exerciseButton3 = findViewById(R.id.button3);
		exerciseButton3.setOnClickListener(this);
		
		exerciseButton4 = findViewById(R.id.button4);
		exerciseButton4.setOnClickListener(this);
		
		exerciseButton5 = findViewById(R.id.button5);
		exerciseButton5.setOnClickListener(this);
		
		exerciseButton6 = findViewById(R.id.button6);
		exerciseButton6.setOnClickListener(this);
		
		exerciseButton7 = findViewById(R.id.button7);
		exerciseButton7.setOnClickListener(this);
		
		exerciseButton8 = findViewById(R.id.button8);
		exerciseButton8.setOnClickListener(this);
		
		exerciseButton9 = findViewById(R.id.button9);
		exerciseButton9.setOnClickListener(this);
		
		exerciseButton10 = findViewById(R.id.button10);
		exerciseButton10.setOnClickListener(this);
		
		exerciseImage1 = findViewById(R.id.imageView1);
		exerciseImage2 = findViewById(R.id.imageView2);
		exerciseImage3 = findViewById(R.id.imageView3);
		exerciseImage4 = findViewById(R.id.imageView4);
		exerciseImage5 = findViewById(R.id.imageView5);
		exerciseImage6 = findViewById(R.id.imageView6);
		exerciseImage7 = findViewById(R.id.imageView7);
		exerciseImage8 = findViewById(R.id.imageView8);
		exerciseImage9 = findViewById(R.id.imageView9);
		exerciseImage10 = findViewById(R.id.imageView10);

		// scroll view
		exerciseScrollView = this.findViewById(R.id.scrollView);
		// Keeps the scroll view from taking focus itself.
		exerciseScrollView.setFocusable(false);

		// set volume control to media
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyFullscreen();
		// workout is not running
		isRunning = false;
		Log.d("workouttIsRunning", "workouttIsRunning " + isRunning);
		// store the isRunning boolean in preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();
        // Runs on every resume, including the return from Exercise_Activity, so "isrunningkey" is
        // false whenever this list is showing.
        preferencesEditor.putBoolean("isrunningkey", isRunning);
        // Synchronous commit, as in onClick.
        preferencesEditor.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs each time the activity becomes visible, so the extras of the same intent
		// are read again and the views refilled.
		intentExtras = this.getIntent().getExtras();

		if (intentExtras != null) {
			// get extra about length of workout
			if (intentExtras.containsKey("workoutLengthExtra")) {
				workoutLength = intentExtras.getInt("workoutLengthExtra");
			}
			// extra about which workout is selected
			if (intentExtras != null) {
				if (intentExtras.containsKey("workoutSelectedExtra")) {
					workoutIndex = intentExtras.getInt("workoutSelectedExtra");
				}
			}
		}
		
		// load workout name, button names and images
		if (instructionsEnabled == true){
			// Only indexes 0 and 1 set label, texts and images; any other index, including 2 which
			// onClick maps to 21 to 30, leaves what the layout defines.
			switch(workoutIndex){
			// first workout
			case 0:
				workoutLabel.setText(R.string.Workout_1);
				exerciseButton1.setText(R.string.animation_arm_1);
				exerciseButton2.setText(R.string.animation_arm_2);
				exerciseButton3.setText(R.string.animation_arm_3);
				exerciseButton4.setText(R.string.animation_arm_4);
				exerciseButton5.setText(R.string.animation_arm_5);
				exerciseButton6.setText(R.string.animation_arm_6);
				exerciseButton7.setText(R.string.animation_arm_7);
				exerciseButton8.setText(R.string.animation_arm_8);
				exerciseButton9.setText(R.string.animation_arm_9);
				exerciseButton10.setText(R.string.animation_arm_10);
				
				// Picasso loads each drawable asynchronously into its view; slot order must match
				// the exercise numbers onClick assigns.
				Picasso.get().load(R.drawable.overheadpress).into(exerciseImage1);
				Picasso.get().load(R.drawable.bicepcurls).into(exerciseImage2);
				Picasso.get().load(R.drawable.tricepextensionright).into(exerciseImage3);
				Picasso.get().load(R.drawable.tricepextensionleft).into(exerciseImage4);
				Picasso.get().load(R.drawable.bentoverrow).into(exerciseImage5);
				Picasso.get().load(R.drawable.frontraises).into(exerciseImage6);
				Picasso.get().load(R.drawable.reversebridgedips).into(exerciseImage7);
				Picasso.get().load(R.drawable.halfpushups).into(exerciseImage8);
				Picasso.get().load(R.drawable.highsideplankright).into(exerciseImage9);
				Picasso.get().load(R.drawable.highsideplankleft).into(exerciseImage10);
				break;
			// second workout
			case 1:
				workoutLabel.setText(R.string.Workout_2);
				exerciseButton1.setText(R.string.animation_arm_11);
				exerciseButton2.setText(R.string.animation_arm_12);
				exerciseButton3.setText(R.string.animation_arm_13);
				exerciseButton4.setText(R.string.animation_arm_14);
				exerciseButton5.setText(R.string.animation_arm_15);
				exerciseButton6.setText(R.string.animation_arm_16);
				exerciseButton7.setText(R.string.animation_arm_17);
				exerciseButton8.setText(R.string.animation_arm_18);
				exerciseButton9.setText(R.string.animation_arm_19);
				exerciseButton10.setText(R.string.animation_arm_20);
				
				Picasso.get().load(R.drawable.hammercurls).into(exerciseImage1);
				Picasso.get().load(R.drawable.lateralraises).into(exerciseImage2);
				Picasso.get().load(R.drawable.onearmpushupright).into(exerciseImage3);
				Picasso.get().load(R.drawable.onearmpushupleft).into(exerciseImage4);
				Picasso.get().load(R.drawable.hiloplank).into(exerciseImage5);
				Picasso.get().load(R.drawable.chestfly).into(exerciseImage6);
				Picasso.get().load(R.drawable.chestpress).into(exerciseImage7);
				Picasso.get().load(R.drawable.skullcrushers).into(exerciseImage8);
				Picasso.get().load(R.drawable.reverseplankdips).into(exerciseImage9);
				Picasso.get().load(R.drawable.fullpushups).into(exerciseImage10);
				break;
			}
		} else {
			switch(workoutIndex){
			// first workout
			case 0:
				workoutLabel.setText(R.string.Workout_1);
				// Without instructions the buttons show the numbers one to ten; the images are the
				// same as in the named layout.
				exerciseButton1.setText(R.string.one_literal);
				exerciseButton2.setText(R.string.two_literal);
				exerciseButton3.setText(R.string.three_literal);
				exerciseButton4.setText(R.string.four_literal);
				exerciseButton5.setText(R.string.five_literal);
				exerciseButton6.setText(R.string.six_literal);
				exerciseButton7.setText(R.string.seven_literal);
				exerciseButton8.setText(R.string.eight_literal);
				exerciseButton9.setText(R.string.nine_literal);
				exerciseButton10.setText(R.string.ten_literal);
				
				Picasso.get().load(R.drawable.overheadpress).into(exerciseImage1);
				Picasso.get().load(R.drawable.bicepcurls).into(exerciseImage2);
				Picasso.get().load(R.drawable.tricepextensionright).into(exerciseImage3);
				Picasso.get().load(R.drawable.tricepextensionleft).into(exerciseImage4);
				Picasso.get().load(R.drawable.bentoverrow).into(exerciseImage5);
				Picasso.get().load(R.drawable.frontraises).into(exerciseImage6);
				Picasso.get().load(R.drawable.reversebridgedips).into(exerciseImage7);
				Picasso.get().load(R.drawable.halfpushups).into(exerciseImage8);
				Picasso.get().load(R.drawable.highsideplankright).into(exerciseImage9);
				Picasso.get().load(R.drawable.highsideplankleft).into(exerciseImage10);
				break;
			// second workout
			case 1:
				workoutLabel.setText(R.string.Workout_2);
				exerciseButton1.setText(R.string.one_literal);
				exerciseButton2.setText(R.string.two_literal);
				exerciseButton3.setText(R.string.three_literal);
				exerciseButton4.setText(R.string.four_literal);
				exerciseButton5.setText(R.string.five_literal);
				exerciseButton6.setText(R.string.six_literal);
				exerciseButton7.setText(R.string.seven_literal);
				exerciseButton8.setText(R.string.eight_literal);
				exerciseButton9.setText(R.string.nine_literal);
				exerciseButton10.setText(R.string.ten_literal);
				
				Picasso.get().load(R.drawable.hammercurls).into(exerciseImage1);
				Picasso.get().load(R.drawable.lateralraises).into(exerciseImage2);
				Picasso.get().load(R.drawable.onearmpushupright).into(exerciseImage3);
				Picasso.get().load(R.drawable.onearmpushupleft).into(exerciseImage4);
				Picasso.get().load(R.drawable.hiloplank).into(exerciseImage5);
				Picasso.get().load(R.drawable.chestfly).into(exerciseImage6);
				Picasso.get().load(R.drawable.chestpress).into(exerciseImage7);
				Picasso.get().load(R.drawable.skullcrushers).into(exerciseImage8);
				Picasso.get().load(R.drawable.reverseplankdips).into(exerciseImage9);
				Picasso.get().load(R.drawable.fullpushups).into(exerciseImage10);
				break;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// do manual sizing of textview to fit the strings
		Log.d("workouttonLayout", "workoutt onWindowFocusChanged called");
		// The callback also fires when focus is lost, so the flag limits fitting to the first
		// call, when views are laid out and getWidth is no longer 0.
		if (sizesFitted == false){
			// reduce label size for workout text
			shrinkTextToFit(workoutLabel);
			// Only exercise names are shrunk; the number labels are left at their layout size.
			if (instructionsEnabled == true){
				shrinkTextToFit(exerciseButton1);
				shrinkTextToFit(exerciseButton2);
				shrinkTextToFit(exerciseButton3);
				shrinkTextToFit(exerciseButton4);
				shrinkTextToFit(exerciseButton5);
				shrinkTextToFit(exerciseButton6);
				shrinkTextToFit(exerciseButton7);
				shrinkTextToFit(exerciseButton8);
				shrinkTextToFit(exerciseButton9);
				shrinkTextToFit(exerciseButton10);
			}
			// Set even if shrinkTextToFit returned early for a narrow view, so that view is never
			// fitted later.
			sizesFitted = true;
		}
	}
}
