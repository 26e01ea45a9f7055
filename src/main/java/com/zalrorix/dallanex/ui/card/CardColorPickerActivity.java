/*
 * Shows a screen of ten card colors and marks the chosen one by making its background and select
 * images visible. onCreate inflates the layout, wires the back button, the save button and each
 * color tile to one shared ColorPickerListener, looks up the twenty marker images, and then
 * preselects the color named by the intent's "set" extra. selectColor is the one path for changing
 * the mark: it hides every color's pair and shows only the pair whose key matches. The module and
 * page names tie this screen to the app's data collection.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;

public class CardColorPickerActivity extends YXBGeneralActivity {
	public final int defaultColorIndex = 1;
	private RelativeLayout titleBar = null;
	Button backButton = null;
    private TextView titleText = null;
    Button saveButton = null;
    String selectedColor = null;
	
	/**
	 * Each color has a background and a select image, both shown only while that color is chosen.
	 */
	private ImageView yellowBackground = null;
	private ImageView greenBackground = null;
	private ImageView orangeBackground = null;
	private ImageView blueBackground = null;
	private ImageView redBackground = null;
	private ImageView blackBackground = null;
	private ImageView deepGreenBackground = null;
	private ImageView deepBlueBackground = null;
	private ImageView grayBackground = null;
	private ImageView purpleBackground = null;

	private ImageView yellowSelect = null;
	private ImageView greenSelect = null;
	private ImageView orangeSelect = null;
	private ImageView blueSelect = null;
	private ImageView redSelect = null;
	private ImageView blackSelect = null;
	private ImageView deepGreenSelect = null;
	private ImageView deepBlueSelect = null;
	private ImageView graySelect = null;
	private ImageView purpleSelect = null;
	
	RelativeLayout yellowLayout = null;
	RelativeLayout greenLayout = null;
	RelativeLayout orangeLayout = null;
	RelativeLayout blueLayout = null;
	RelativeLayout redLayout = null;
	RelativeLayout deepGreenLayout = null;
	RelativeLayout deepBlueLayout = null;
	RelativeLayout grayLayout = null;
	RelativeLayout blackLayout = null;
	RelativeLayout purpleLayout = null;
	
    /**
     * One listener instance, created with this activity, handles clicks from the back button, the
     * save button and all ten tiles.
     */
    private DataCollectViewClickListener clickListener = new ColorPickerListener(this);
    
    /**
     * Hides both images for one color key; keys are matched exactly and case-sensitively, an
     * unknown key changes nothing, and a null key throws NullPointerException.
     */
    private void hideColorSelection(String color) {
    	if (color.equals("yellow")) {
    		yellowBackground.setVisibility(View.INVISIBLE);
    		yellowSelect.setVisibility(View.INVISIBLE);
		}
		else if (color.equals("green")) {
			greenBackground.setVisibility(View.INVISIBLE);
    		greenSelect.setVisibility(View.INVISIBLE);
		}
		else if (color.equals("orange")) {
			orangeBackground.setVisibility(View.INVISIBLE);
    		orangeSelect.setVisibility(View.INVISIBLE);
		}
		else if (color.equals("blue")) {
			blueBackground.setVisibility(View.INVISIBLE);
    		blueSelect.setVisibility(View.INVISIBLE);
		}
		else if (color.equals("red")) {
			redBackground.setVisibility(View.INVISIBLE);
    		redSelect.setVisibility(View.INVISIBLE);
		}
		else if (color.equals("gray")) {
			grayBackground.setVisibility(View.INVISIBLE);
    		graySelect.setVisibility(View.INVISIBLE);
		}
		else if (color.equals("black")) {
			blackBackground.setVisibility(View.INVISIBLE);
    		blackSelect.setVisibility(View.INVISIBLE);
		}
		else if (color.equals("deep_green")) {
			deepGreenBackground.setVisibility(View.INVISIBLE);
    		deepGreenSelect.setVisibility(View.INVISIBLE);
		}
		else if (color.equals("deep_bule")) {
			deepBlueBackground.setVisibility(View.INVISIBLE);
    		deepBlueSelect.setVisibility(View.INVISIBLE);
		}
		else if (color.equals("puple")) {
			purpleBackground.setVisibility(View.INVISIBLE);
    		purpleSelect.setVisibility(View.INVISIBLE);
		}
    }
    
    /**
     * Clears all ten colors before showing the matched one, so at most one is marked at a time and
     * an unknown key leaves none marked. Keys must be spelled as in this method, including
     * "deep_bule" and "puple", and the image lookups in onCreate must have run first.
     */
    final void selectColor(String color) {
    	hideColorSelection("yellow");
    	hideColorSelection("green");
    	hideColorSelection("orange");
    	hideColorSelection("blue");
    	hideColorSelection("red");
    	hideColorSelection("gray");
    	hideColorSelection("black");
    	hideColorSelection("deep_green");
    	hideColorSelection("deep_bule");
    	hideColorSelection("puple");
    	
    	if (color.equals("yellow")) {
			yellowBackground.setVisibility(View.VISIBLE);
			yellowSelect.setVisibility(View.VISIBLE);
		}
		else if (color.equals("green")) {
			greenBackground.setVisibility(View.VISIBLE);
			greenSelect.setVisibility(View.VISIBLE);
		}
		else if (color.equals("orange")) {
			orangeBackground.setVisibility(View.VISIBLE);
			orangeSelect.setVisibility(View.VISIBLE);
		}
		else if (color.equals("blue")) {
			blueBackground.setVisibility(View.VISIBLE);
			blueSelect.setVisibility(View.VISIBLE);
		}
		else if (color.equals("red")) {
			redBackground.setVisibility(View.VISIBLE);
			redSelect.setVisibility(View.VISIBLE);
		}
		else if (color.equals("gray")) {
			grayBackground.setVisibility(View.VISIBLE);
			graySelect.setVisibility(View.VISIBLE);
		}
		else if (color.equals("black")) {
			blackBackground.setVisibility(View.VISIBLE);
			blackSelect.setVisibility(View.VISIBLE);
		}
		else if (color.equals("deep_green")) {
			deepGreenBackground.setVisibility(View.VISIBLE);
			deepGreenSelect.setVisibility(View.VISIBLE);
		}
		else if (color.equals("deep_bule")) {
			deepBlueBackground.setVisibility(View.VISIBLE);
			deepBlueSelect.setVisibility(View.VISIBLE);
		}
		else if (color.equals("puple")) {
			purpleBackground.setVisibility(View.VISIBLE);
			purpleSelect.setVisibility(View.VISIBLE);
		}
    }

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		// Returns null, supplying no content string for data collection.
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_CARD_COLOR_PICKER;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.card_color_picker);
        
    	// Stores this screen in the shared AppState field so code elsewhere can reach it.
    	AppState.currentActivity = this;

        titleBar = (RelativeLayout) findViewById(R.id.title); // 标题栏
    	
        // Only the title bar itself is null-checked; the back button, title and right button
        // inside it are assumed present.
        if (titleBar != null) {
			backButton = (Button) titleBar.findViewById(R.id.titile_image);
			backButton.setOnClickListener(clickListener);
			backButton.setVisibility(View.VISIBLE);
			
        	titleText = (TextView) titleBar.findViewById(R.id.name);
        	titleText.setText(R.string.card_color_picker);      		
        	titleText.setVisibility(View.VISIBLE);
        	
			Button rightButton = (Button) titleBar.findViewById(R.id.modify);
			// The right title button is hidden but keeps its space, since INVISIBLE does not
			// remove it from layout.
			rightButton.setVisibility(View.INVISIBLE);
        }

        // The save button is looked up without a null check, so the layout must contain save_btn.
        saveButton = (Button)findViewById(R.id.save_btn);
        saveButton.setOnClickListener(clickListener);
        
        yellowLayout = (RelativeLayout)findViewById(R.id.color_yellow_lv);
        // Each tile is wired only if the layout contains it; a tile absent from the layout is
        // skipped.
        if (yellowLayout != null) {
        	yellowLayout.setOnClickListener(clickListener);        
        }

        greenLayout = (RelativeLayout)findViewById(R.id.color_green_lv);
        if (greenLayout != null) {
        	greenLayout.setOnClickListener(clickListener);        
        }
        
        orangeLayout = (RelativeLayout)findViewById(R.id.color_orange_lv);
        if (orangeLayout != null) {
        	orangeLayout.setOnClickListener(clickListener);        
        }
        
        blueLayout = (RelativeLayout)findViewById(R.id.color_blue_lv);
        if (blueLayout != null) {
        	blueLayout.setOnClickListener(clickListener);        
        }
        
        redLayout = (RelativeLayout)findViewById(R.id.color_red_lv);
        if (redLayout != null) {
        	redLayout.setOnClickListener(clickListener);        
        }
        
        deepGreenLayout = (RelativeLayout)findViewById(R.id.color_deep_green_lv);
        if (deepGreenLayout != null) {
        	deepGreenLayout.setOnClickListener(clickListener);        
        }
        
        deepBlueLayout = (RelativeLayout)findViewById(R.id.color_deep_blue_lv);
        if (deepBlueLayout != null) {
        	deepBlueLayout.setOnClickListener(clickListener);        
        }
        
        grayLayout = (RelativeLayout)findViewById(R.id.color_gray_lv);
        if (grayLayout != null) {
        	grayLayout.setOnClickListener(clickListener);        
        }
        
        blackLayout = (RelativeLayout)findViewById(R.id.color_black_lv);
        if (blackLayout != null) {
        	blackLayout.setOnClickListener(clickListener);        
        }
        
        purpleLayout = (RelativeLayout)findViewById(R.id.color_purple_lv);
        if (purpleLayout != null) {
        	purpleLayout.setOnClickListener(clickListener);        
        }
       
		// The marker images are looked up with no null check; selectColor calls methods on all
		// twenty, so each must exist in the layout.
		yellowBackground = (ImageView)findViewById(R.id.color_yellow_background_iv);
		greenBackground = (ImageView)findViewById(R.id.color_green_background_iv);
		orangeBackground = (ImageView)findViewById(R.id.color_orange_background_iv);
		blueBackground = (ImageView)findViewById(R.id.color_blue_background_iv);
		redBackground = (ImageView)findViewById(R.id.color_red_background_iv);
		blackBackground = (ImageView)findViewById(R.id.color_black_background_iv);
		deepGreenBackground = (ImageView)findViewById(R.id.color_deep_green_background_iv);
		deepBlueBackground = (ImageView)findViewById(R.id.color_deep_blue_background_iv);
		grayBackground = (ImageView)findViewById(R.id.color_gray_background_iv);
		purpleBackground = (ImageView)findViewById(R.id.color_purple_background_iv);

		yellowSelect = (ImageView)findViewById(R.id.color_yellow_select_iv);
		greenSelect = (ImageView)findViewById(R.id.color_green_select_iv);
		orangeSelect = (ImageView)findViewById(R.id.color_orange_select_iv);
		blueSelect = (ImageView)findViewById(R.id.color_blue_select_iv);
		redSelect = (ImageView)findViewById(R.id.color_red_select_iv);
		blackSelect = (ImageView)findViewById(R.id.color_black_select_iv);
		deepGreenSelect = (ImageView)findViewById(R.id.color_deep_green_select_iv);
		deepBlueSelect = (ImageView)findViewById(R.id.color_deep_blue_select_iv);
		graySelect = (ImageView)findViewById(R.id.color_gray_select_iv);
		purpleSelect = (ImageView)findViewById(R.id.color_purple_select_iv);

		// The "set" extra preselects a color, for example "red" shows only the red pair; without
		// the extra the markers stay as the layout defines them. This runs after the lookups above
		// because selectColor needs those views.
		Intent intent = getIntent();
		String colorToSet = intent.getStringExtra("set");
		if (colorToSet != null) {
			selectColor(colorToSet);
		}
    }
}
