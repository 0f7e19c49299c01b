/*
 * Runs the photo editing screen, where a picked photo is shown in a StickerView and the user adds
 * stickers, text objects and freehand drawing, then saves the composited result. onCreate decodes
 * the photo, either from a file path in the "imguri" extra or from the intent's data URI, then
 * wires up the font picker, the brush slider and the sticker menu. Button handlers switch between
 * overlay panels, and backPressClicked closes them one at a time before leaving. Two colors
 * persist in default SharedPreferences: "color_1" is the freehand brush color and "color_2" the
 * text color, and isTextColorClicked decides which one the shared color dialog reads and writes.
 * Text restyling works by replacing the most recently added object in the view's list.
 */
package com.km.ufophotomaker;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.ufophotomaker.beans.UFOStickers;
import com.km.ufophotomaker.listener.EffectSelectListener;
import com.km.ufophotomaker.utils.BitmapUtil;
import com.km.ufophotomaker.utils.FontUtils;
import com.km.ufophotomaker.utils.SaveTask;
import com.km.ufophotomaker.utils.UtilUIEffectMenu;
import com.km.ufophotomaker.views.pinchtozoom.CustomTouch;
import com.km.ufophotomaker.views.pinchtozoom.ImageObject;
import com.km.ufophotomaker.views.pinchtozoom.StickerView;
import com.km.ufophotomaker.views.pinchtozoom.TextObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Receives double taps from the StickerView and sticker picks from the effect menu, and routes
 * both into the same StickerView object list.
 */
public class StickerActivity extends Activity implements  StickerView.TapListener,EffectSelectListener  {
	private Bitmap mPickedBitmap;
	private StickerView mStickerView;

	/**
	 * Set from the "isGallery" extra; true means the photo comes from a file path via decodeUri,
	 * false means it comes from the intent's data URI via BitmapUtil.
	 */
	private boolean isGallery=false;

	private RelativeLayout mLayoutBottomExpanded;
	private LinearLayout mLinearLayout_btn_ps;

	private LinearLayout layoutTextTool;

	/**
	 * Preview labels for the font buttons, matched to text_style_path by index; both arrays must
	 * keep the same length because a button's view id indexes into the path array.
	 */
	private String[] text_style ={"Abc","Abc","Abc","Abc","Abc"};

	private String[] text_style_path ={"fonts/AlexBrush-Regular.ttf","fonts/Chunkfive.otf","fonts/KaushanScript-Regular.otf","fonts/Nobile-Regular.ttf","fonts/Quicksand-Regular.otf"};
	private View layoutTextStyle;
	private LinearLayout containerTextStyle;
	/**
	 * Display size in pixels, used to bound the random placement of new text objects.
	 */
	private Point point ;
	/**
	 * Screen density factor, used to scale the default 40-unit text size into pixels.
	 */
	private float scale;
	private EditText edtText;

	/**
	 * Selects the target of the shared color dialog: true edits the text color ("color_2"), false
	 * edits the brush color ("color_1").
	 */
	private boolean isTextColorClicked;
	ColorPickerDialog colorDialog;
	private LinearLayout mSeekbar_layout;
	private SeekBar seekbarBrushSize;
	/**
	 * Current freehand stroke width, kept between 10 and 50 by the slider listener.
	 */
	private int mBrushSize;

	boolean isbackArrowClicked;
 
	/**
	 * Font asset paths from resources; the first entry is the font given to every new text object.
	 */
	private String[] array_paths;
	private String uriString;
	private Uri imgUri;

	
	/**
	 * Freehand toolbar holding the brush size, color, undo, redo and done buttons.
	 */
	private View layouttopBarFreeHand;

	// Alpha chosen in the open transparency dialog
	private int mProgress = 255;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker);
		layouttopBarFreeHand = findViewById(R.id.layouttopBarFreeHand);
		Intent intent = getIntent(); 
		// Defaults to false, so an intent without the extra takes the camera path and must carry
		// data.
		isGallery=intent.getBooleanExtra("isGallery", false);
		mLinearLayout_btn_ps = (LinearLayout) findViewById(R.id.linearLayout_btn_ps);


		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();


		// The size is taken once here; text placement later reuses this point and does not re-read
		// it after a rotation.
		point = StickerActivity.getDisplaySize(display);

		layoutTextStyle = findViewById(R.id.textStyle_option);
		containerTextStyle = (LinearLayout) findViewById(R.id.containerText_style);
		// Builds the font buttons before the rest of the text tools are looked up, since their
		// clicks only need layoutTextStyle and the path array.
		addTextStyleCategory();
		layoutTextTool = (LinearLayout) findViewById(R.id.layoutTextTool);
		layoutTextTool.setVisibility(View.GONE);
		edtText = (EditText) findViewById(R.id.editText);
		// set Text Watcher Here!
		addTextWatcher();

		// This will load All available Fonts in Array
		array_paths = getResources().getStringArray(R.array.font_path);


		mLayoutBottomExpanded = (RelativeLayout) findViewById(R.id.layoutBottomExpanded);
		mLayoutBottomExpanded.setVisibility(View.INVISIBLE);



		if(isGallery)
		{//if image is selected from gallery
			if (intent != null) {
				uriString = intent.getStringExtra("imguri");
				try {
					// decodeUri treats the string as a filesystem path and opens it with a
					// FileInputStream.
					mPickedBitmap = decodeUri(uriString);

				} catch (OutOfMemoryError e) {

					// Frees any partial bitmap before going back to the main screen, so the failed
					// decode does not keep its memory.
					if (mPickedBitmap != null) {
						mPickedBitmap.recycle();
						mPickedBitmap = null;
						System.gc();
					}

					Toast.makeText(this,getString(R.string.loading_fail_message), Toast.LENGTH_SHORT).show();
					Intent intent1 = new Intent(getApplicationContext(),MainActivity.class);
					startActivity(intent1); 
					StickerActivity.this.finish();
				} catch (Exception e) {
					Toast.makeText(this,getString(R.string.loading_fail_message), Toast.LENGTH_SHORT).show();
					Intent intent1 = new Intent(getApplicationContext(),MainActivity.class);
					startActivity(intent1); 
					StickerActivity.this.finish();
				}
			}

		}else
		{//if image is selected from camera
			imgUri = getIntent().getData();
			uriString = imgUri.getPath();

			try {
				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				int screenWidth = displayMetrics.widthPixels;
				int screenHeight = displayMetrics.heightPixels;

				// Asks the helper for a bitmap sized to the screen, passing both the URI and its
				// path.
				mPickedBitmap = BitmapUtil.getBitmapFromUri(this,screenWidth,screenHeight,true,imgUri,uriString);

				
			} catch (OutOfMemoryError e) {
				if (mPickedBitmap != null) {
					mPickedBitmap.recycle();
					mPickedBitmap = null;
					System.gc();
				}
				Intent intent1 = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent1);
				StickerActivity.this.finish();
				Toast.makeText(this,getString(R.string.loading_fail_message), Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				Toast.makeText(this,getString(R.string.loading_fail_message), Toast.LENGTH_SHORT).show();
				Intent intent1 = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(intent1); 
				StickerActivity.this.finish();
			}


		}

		mStickerView = (StickerView) findViewById(R.id.photoView);
		mStickerView.setOnTapListener(this);
		mStickerView.setVisibility(View.VISIBLE);

		SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(this);
		int mcolor=-1;

		// On a fresh start this flag still holds false, so the brush color is the one restored
		// here, with white as the default.
		if(isTextColorClicked)
		{
			mcolor = prefs.getInt("color_2", Color.WHITE);

			updateTextObjectProperty(null, mcolor);
		}else
		{
			mcolor = prefs.getInt("color_1", Color.WHITE);
			mStickerView.setDrawColor(mcolor);
		} 
		// Built with the restored color; showColorPickerDialog replaces this dialog each time it
		// opens.
		colorDialog = new ColorPickerDialog(this, mcolor);

		mSeekbar_layout=(LinearLayout)findViewById(R.id.seekbar_layout);
		seekbarBrushSize = (SeekBar)findViewById(R.id.seekbar_brushsize);

		seekbarBrushSize.setMax(50);
		seekbarBrushSize.setProgress(10);
		seekbarBrushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

				// The slider runs from 0 to 50, but any value below 10 is raised to 10, so the
				// brush is never thinner than 10.
				if(progress<10)
					progress = 10;

				mBrushSize = progress;

				mStickerView.setBrushSize(mBrushSize);
			}
		});



		// Hands the decoded photo to the view as the background that stickers and drawing are
		// layered on.
		mStickerView.setBitmap(mPickedBitmap);
		scale = this.getResources().getDisplayMetrics().density;

		mLinearLayout_btn_ps.setVisibility(View.VISIBLE);

		// Load sticker menu

		LinearLayout linearLayout_stickers = (LinearLayout) findViewById(R.id.linearLayout_stickers);
		// Fills the sticker strip from UFOStickers; a pick comes back through onStickerSelect
		// because this activity is passed as the listener.
		UtilUIEffectMenu.loadEffects(this, linearLayout_stickers,this, UFOStickers.UFO_STICKERS_ARRAY);


		// Get Google Analytics Object from Application Controller
		Tracker t = ((ApplicationController) this.getApplication()).getTracker();
		t.setScreenName("StickerActivity");
		t.send(new HitBuilders.AppViewBuilder().build());

		// Show the ad if ready
		if(AdMobManager.isReady(getApplication()) ) {
			AdMobManager.show();
		}
	}


	/**
	 * Shared click handler for the main and freehand toolbars, dispatched by view id.
	 */
	public void onClick(View v) {
		int id = v.getId();

	
		switch (id) {

		case R.id.btn_done:
			findViewById(R.id.stickerMenuLayout).setVisibility(View.GONE);

			break;
		case R.id.imgViewAddText:
			findViewById(R.id.stickerMenuLayout).setVisibility(View.GONE);

			mLinearLayout_btn_ps.setVisibility(View.GONE);

			mLayoutBottomExpanded.setVisibility(View.VISIBLE);
			break;
		case R.id.imgViewSave:
			// Saving is refused with a toast unless the view holds at least one object, whether
			// sticker or text.
			if(mStickerView.getImages().size()>0)
			{
				saveCompleteImage();
			}else
			{
				
				Toast.makeText(StickerActivity.this,getString(R.string.save_alert), Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.imgViewFreeHand:
			layouttopBarFreeHand.setVisibility(View.VISIBLE);
			layouttopBarFreeHand.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_up_anim));
			mLinearLayout_btn_ps.setVisibility(View.GONE);
			break;

		case R.id.imageViewBrushSize:

			// Every freehand tool except done switches the view into drawing mode, so touches
			// paint instead of moving stickers.
			mStickerView.setFreeHandDrawMode(true);
			if (mSeekbar_layout.isShown()) {
				mSeekbar_layout.setVisibility(View.INVISIBLE);
			} else {
				mSeekbar_layout.setVisibility(View.VISIBLE);
			}
			
			break;
			
		case R.id.imageViewColorbtn: 
			mStickerView.setFreeHandDrawMode(true);
			mSeekbar_layout.setVisibility(View.INVISIBLE);
			isTextColorClicked=false;
			showColorPickerDialog();
			break;
			
		case R.id.imageViewUndoClick:
			mStickerView.setFreeHandDrawMode(true);
			mStickerView.onClickUndo();
			mSeekbar_layout.setVisibility(View.INVISIBLE);

			break;

		case R.id.imageViewRedoClick:
			mStickerView.setFreeHandDrawMode(true);
			mStickerView.onClickRedo();
			mSeekbar_layout.setVisibility(View.INVISIBLE);
			
			break;
			
		case R.id.imageViewDoneClick:
			// Leaves drawing mode so touches manipulate objects again, then hides the freehand bar
			// and restores the main buttons.
			mStickerView.setFreeHandDrawMode(false);
			mSeekbar_layout.setVisibility(View.INVISIBLE);
			if(layouttopBarFreeHand.isShown()) {
				layouttopBarFreeHand.setVisibility(View.GONE);
				layouttopBarFreeHand.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom_anim));
			}
			
			mLinearLayout_btn_ps.setVisibility(View.VISIBLE);
			
			break;
		}
	}

	/**
	 * Composites by drawing the whole StickerView into a new ARGB_8888 bitmap the size of the
	 * view, so the saved image is at screen resolution rather than the photo's original size. The
	 * bitmap is then written out by SaveTask.
	 */
	private void saveCompleteImage() {

		mStickerView.invalidate();
		Bitmap bitmap = Bitmap.createBitmap(mStickerView.getWidth(),
				mStickerView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		mStickerView.draw(canvas);

		if (bitmap != null) {

			SaveTask mSaveTask = new SaveTask(this, bitmap);

			mSaveTask.execute();
		} else {
			Toast.makeText(this,getString(R.string.unable_save_alert), Toast.LENGTH_SHORT).show();
		}
	}

	@Deprecated
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	// Simple TextWatcher implemented!
	private void addTextWatcher() {

		// Every callback is empty, so typing has no live effect; the text is read only when
		// onClickDialogDone runs.
		edtText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	// This will create TextStyle category

	private void addTextStyleCategory() {

		// Inflates one button per label, shows the label in its own font, and adds it to the font
		// strip.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < text_style.length; i++) {

			RelativeLayout icon = (RelativeLayout) inflater.inflate(
					R.layout.text_style_layout_item, null);

			// The loop index becomes the view id, and the click handler reads it back to pick the
			// font path, so ids 0 to 4 map straight onto text_style_path.
			icon.setId(i);
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					String font = text_style_path[view.getId()];
					// A color of 0 tells updateTextObjectProperty to keep the existing text color.
					updateTextObjectProperty(font, 0);

				}
			});
			TextView imgIcon = (TextView) icon
					.findViewById(R.id.textViewCategoryIcon);
			imgIcon.setText(text_style[i]);
			imgIcon.setTextColor(getResources().getColor(R.color.textcolor));
			String font = text_style_path[i];
			FontUtils.setTypeface(getBaseContext(), imgIcon, font);


			this.containerTextStyle.addView(icon);
		}
	}

	/**
	 * Restyles the most recent object if it is a TextObject; otherwise nothing changes. A null
	 * font keeps the old font and a color of 0 keeps the old color, so an exact color value of 0
	 * can never be applied. The old object is removed and a new one with the same text and size is
	 * added and placed, then moved back to the old position when one was saved, so only the style
	 * appears to change.
	 */
	private void updateTextObjectProperty(String newFontStyle, int newColor) {

		Random gen = new Random();
		int minX = (int) (point.x * 0.25);
		int minY = (int) (point.y * 0.25);

		int maxX = point.x;
		int maxY = point.y;

		// Picks x in [minX, point.x - 101]. For a display 1080 px wide, minX is 270 and the bound
		// is 1080 - 270 - 100 = 710, so x falls between 270 and 979. nextInt needs a positive
		// bound, which requires a dimension of at least 134 px.
		int x = minX + gen.nextInt(maxX - minX - 100);
		int y = minY + gen.nextInt(maxY - minY - 100);

		Resources res = this.getResources();

		// Only the last entry in the list is looked at, so restyling targets the newest object and
		// not the one last touched.
		if (mStickerView.getImages().size() > 0) {

			Object tempTextObject = mStickerView.getImages().get(
					mStickerView.getImages().size() - 1);

			if (tempTextObject instanceof TextObject) {

				if (newColor == 0) {
					newColor = ((TextObject) tempTextObject).getColor();

				}

				String s = newFontStyle == null ? ((TextObject) tempTextObject)
						.getFont() : newFontStyle;

				String text = ((TextObject) tempTextObject).getCurrentText();
				String hex = colorToHexString(newColor);

				int size = (int) ((TextObject) tempTextObject).getFontSize();

				ImageObject.PositionAndScale pos = ((TextObject) tempTextObject).getPos();
				mStickerView.getImages().remove(tempTextObject);

				TextObject img = new TextObject(text, s, size, newColor, hex,
						res, getBaseContext());
				img.setSticker(true);
				img.setText(true);
				mStickerView.init(img);

				// A 100 by 50 box whose bottom edge is at y, used as the initial placement for the
				// new text.
				RectF rect = new RectF(x, y - 50, x + 100, y);
				mStickerView.loadImages(this, rect);
				// Restoring the saved position after loadImages keeps the restyled text where the
				// user moved it instead of at the random spot.
				if (pos != null) {
					img.setPos(pos);

				}
				mStickerView.invalidate();
			}
		}

	}

	/**
	 * Formats an int color as hex. Java prints a negative int as its unsigned value, so opaque
	 * colors keep the alpha byte: white (0xFFFFFFFF) becomes "#FFFFFFFF", while a fully
	 * transparent color of 0 becomes "#000000".
	 */
	private String colorToHexString(int color) {
		return String.format("#%06X", 0xFFFFFFFF & color);
	}

	/**
	 * Toggles the font strip, animating it up when it opens and down when it closes.
	 */
	public void onClickTextStyle(View v) {
		if (layoutTextStyle.isShown()) {
			layoutTextStyle.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.top_to_bottom_anim));

			layoutTextStyle.setVisibility(View.GONE);
		} else {

			layoutTextStyle.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.bottom_to_up_anim));
			layoutTextStyle.setVisibility(View.VISIBLE);
		}

	}

	public void onClickTextColor(View v) {

		// Points the shared color dialog at the text color before opening it.
		isTextColorClicked=true;
		showColorPickerDialog();
	}

	public void onClickTextDone(View v) {
		layoutTextTool.setVisibility(View.GONE);

		layoutTextStyle.setVisibility(View.GONE);
		layoutTextStyle.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.top_to_bottom_anim));
		mLinearLayout_btn_ps.setVisibility(View.VISIBLE);


	}

	/**
	 * Turns the typed text into a new text object when the field is not empty, otherwise shows a
	 * toast. The object gets the saved text color, the first resource font, and a size of 40 times
	 * density; at a density of 2.0 that is 80 px. It is placed at a random point in the lower
	 * right three quarters of the screen, by the same rule as updateTextObjectProperty.
	 */
	public void onClickDialogDone(View v) {

		if (edtText.getText().toString().length() > 0) {
			layoutTextStyle.setVisibility(View.VISIBLE);
			mLayoutBottomExpanded.setVisibility(View.GONE);

			layoutTextTool.setVisibility(View.VISIBLE);

			Random gen = new Random();
			int minX = (int) (point.x * 0.25);
			int minY = (int) (point.y * 0.25);

			int maxX = point.x;
			int maxY = point.y;

			int x = minX + gen.nextInt(maxX - minX - 100);
			int y = minY + gen.nextInt(maxY - minY - 100);

			String text = edtText.getText().toString();
			Resources res = this.getResources();


			SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(this);
			int color = prefs.getInt("color_2", Color.WHITE);

			String hex = colorToHexString(color);
			int fontSize = 40;
			fontSize = (int) (fontSize * scale);
			String font = "";
			if (array_paths != null) {

				// An empty string remains the font only if the resource array cannot be loaded.
				font =  array_paths[0];
			}

			TextObject img = new TextObject(text, font, fontSize, color, hex,
					res, getBaseContext());
			img.setSticker(true);

			img.setText(true);
			mStickerView.init(img);

			RectF rect = new RectF(x, y - 50, x + 100, y);

			mStickerView.loadImages(this, rect);
			mStickerView.invalidate();
		} else {
			Toast.makeText(this,getString(R.string.text_alert), Toast.LENGTH_SHORT).show();
		}

	}

	public void onClickCancel(View v) {

		mLayoutBottomExpanded.setVisibility(View.GONE);
		mLayoutBottomExpanded.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom_anim));

		// Show bottom menu icons
		mLinearLayout_btn_ps.setVisibility(View.VISIBLE);

	}

	



	/**
	 * Opens a color dialog seeded with the stored color for the current target, white when none is
	 * saved. OK saves the choice under that target's key and applies it, to the newest text object
	 * or to the brush. Cancel leaves everything unchanged.
	 */
	public void showColorPickerDialog() {

		
		int mcolor=-1;


		SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(this); 

		if(isTextColorClicked)
		{
			mcolor = prefs.getInt("color_2", Color.WHITE);
		}else
		{
			mcolor = prefs.getInt("color_1", Color.WHITE);
		}

		colorDialog = new ColorPickerDialog(StickerActivity.this,mcolor);
		colorDialog.setTitle("Pick a Color!");
		colorDialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(android.R.string.ok),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if(isTextColorClicked)
				{
					SharedPreferences.Editor editor = prefs.edit();  
					// commit writes synchronously, so the new color is already stored when the
					// restyle below runs and when the dialog next opens.
					editor.putInt("color_2", colorDialog.getColor());
					editor.commit();

					updateTextObjectProperty(null, colorDialog.getColor());
				}else
				{
					SharedPreferences.Editor editor = prefs.edit();  
					editor.putInt("color_1", colorDialog.getColor());
					editor.commit();

					mStickerView.setDrawColor(colorDialog.getColor());

				}
			}
		});
		colorDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		colorDialog.show();

	}

	/**
	 * Decodes the image file at the given path at reduced size and rotates it upright from its
	 * EXIF orientation. The first pass reads only the dimensions, and the second decodes with a
	 * power-of-two sample size. Missing or unreadable EXIF data leaves the angle at 0, so no
	 * rotation happens.
	 */
	private Bitmap decodeUri(String selectedImage) throws IOException {

		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		int width = d.getWidth();
		int height = d.getHeight();



		File f = new File(selectedImage);

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		FileInputStream in = new FileInputStream(f);
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeStream(in, null, o);
		in.close();


		int angle = 0;
		try {

			ExifInterface exif = new ExifInterface(selectedImage);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 
					ExifInterface.ORIENTATION_NORMAL);


			if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
			{
				angle=90;
			}else if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
			{
				angle=180;
			}else if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
			{
				angle=270;
			}

			Log.v("KM", "Angle ="+angle);

		} catch (IOException e) {

		}




		final int REQUIRED_SIZE;


		// for smaller memory
		if(width<height){
			// The target is the shorter screen side, so the decoded image is not downsampled below
			// screen size in either dimension.
			REQUIRED_SIZE = width;
		}else{
			REQUIRED_SIZE = height;    

		} 

		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		int scale = 1;

		// Keeps halving while both halves stay at or above the target. For a 4000x3000 photo and a
		// 1080-wide screen, one halving gives 2000x1500, and the next would give 1000, which is
		// under 1080, so the sample size is 2.
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE
					|| height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		in = new FileInputStream(f);
		Bitmap m= BitmapFactory.decodeStream(in, null, o2);
		in.close();


		if(angle!=0)
		{
			Matrix mat = new Matrix();
			mat.postRotate(angle);
			// Builds a rotated copy with filtering; the unrotated bitmap is then recycled so only
			// one full-size copy stays in memory.
			Bitmap bMapRotate  = Bitmap.createBitmap(m, 0, 0,m.getWidth(), m.getHeight(), mat, true);


			m.recycle();
			m=bMapRotate;
		}


		return  m;

	}
	/**
	 * Toggles the sticker strip; btn_done and the back key also close it.
	 */
	public void onClickSticker(View v) {
		if (findViewById(R.id.stickerMenuLayout).isShown()) {
			findViewById(R.id.stickerMenuLayout).setVisibility(View.GONE);

		} else {
			findViewById(R.id.stickerMenuLayout).setVisibility(View.VISIBLE);

		}

	}


	@Override
	public void onBackPressed() {

		isbackArrowClicked=false;

		backPressClicked();
	}

	/**
	 * Back closes the topmost open panel, checked in this order: font strip, text tool bar, text
	 * entry panel, freehand bar, sticker menu. Only when none is showing does the screen finish.
	 * The flag picks between closing with an animation and closing without one. onBackPressed
	 * clears it, so a system back uses the animated branch and shows an ad first when one is
	 * ready. Closing the freehand bar also leaves drawing mode.
	 */
	private void backPressClicked() {
		if (layoutTextStyle.isShown()) {

			if(isbackArrowClicked)
			{
				layoutTextStyle.setVisibility(View.GONE);

			}else
			{
				layoutTextStyle.setVisibility(View.GONE);
				layoutTextStyle.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.top_to_bottom_anim));

			}


		} else if (layoutTextTool.isShown()) {

			if(isbackArrowClicked)
			{
				layoutTextTool.setVisibility(View.GONE); 
				mLinearLayout_btn_ps.setVisibility(View.VISIBLE);

			}else
			{
				layoutTextTool.setVisibility(View.GONE);
				layoutTextTool.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.top_to_bottom_anim));
				mLinearLayout_btn_ps.setVisibility(View.VISIBLE);
			}


		} else if (mLayoutBottomExpanded.isShown()) {


			if(isbackArrowClicked)
			{
				mLayoutBottomExpanded.setVisibility(View.GONE);

				mLinearLayout_btn_ps.setVisibility(View.VISIBLE);

			}else
			{
				mLayoutBottomExpanded.setVisibility(View.GONE);
				mLayoutBottomExpanded.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.top_to_bottom_anim));
				mLinearLayout_btn_ps.setVisibility(View.VISIBLE);
			}

		} else if (layouttopBarFreeHand.isShown()) {
			if(isbackArrowClicked)
			{
				layouttopBarFreeHand.setVisibility(View.GONE);

				mStickerView.setFreeHandDrawMode(false);
				mLinearLayout_btn_ps.setVisibility(View.VISIBLE);

			}else
			{
				layouttopBarFreeHand.setVisibility(View.GONE);
				layouttopBarFreeHand.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.top_to_bottom_anim));
				mStickerView.setFreeHandDrawMode(false);
				mLinearLayout_btn_ps.setVisibility(View.VISIBLE);
			}

		} else if (findViewById(R.id.stickerMenuLayout).isShown()) {
			findViewById(R.id.stickerMenuLayout).setVisibility(View.GONE);


		} else { 

			if(!isbackArrowClicked)
			{
				if(AdMobManager.isReady(getApplication()) ) {
					AdMobManager.show();
				}
			}

			finish();
		}

	}


	// Double-tap implemented here-
	@Override
	public void onDoubleTapListener(final Object img, CustomTouch.PointInfo touchPoint ) {

		// Text objects get an options list in which item 0 deletes; any other object is treated as
		// an image and gets the transparency dialog.
		if (img != null) {
			if (img instanceof TextObject) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);

				alertDialogBuilder.setTitle("Choose your option");


				alertDialogBuilder.setItems(R.array.Options1,
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							mStickerView.delete(img);
							mStickerView.invalidate();

						}

					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			} else {
				// Stored in a field because the transparency dialog's listeners act on it after
				// this method returns.
				this.imgObject = (ImageObject) img;

				showTransparencyDialog();

			}

		}

	}
	/**
	 * The image object the open transparency dialog adjusts or deletes.
	 */
	private ImageObject imgObject;


	/**
	 * Shows a borderless dialog whose slider sets the opacity of imgObject, along with delete and
	 * done buttons. Dismissing it with done or back keeps any alpha already applied, since alpha
	 * changes are applied as the slider is released rather than on done.
	 */
	private void showTransparencyDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_transparancy);

		ImageView delete = (ImageView)dialog.findViewById(R.id.imageView_delete);
		ImageView done = (ImageView)dialog.findViewById(R.id.imageView_done);

		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.seekbar_brushsize);

		// The slider and mProgress start at this object's alpha.
		seekBar.setProgress(imgObject.getAlpha());
		mProgress = imgObject.getAlpha();

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Alpha is applied once, on release, using the last progress seen.
				if(imgObject!=null)
					imgObject.setAlpha(mProgress);

				mStickerView.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only records the value; the object is updated on release, so dragging does not
				// redraw on every step.
				mProgress = progress;

			}
		});
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(imgObject!=null)
				{
					mStickerView.delete(imgObject);
					mStickerView.invalidate();
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	

	@Override
	protected void onDestroy() {
		// Recycles the photo bitmap when the screen is destroyed; the view is not used after this
		// point.
		super.onDestroy(); 
		if (mPickedBitmap != null) {
			mPickedBitmap.recycle();
			mPickedBitmap = null;
		} 
	}
	@Override
	public void onStickerSelect(int effectDrawableId) {

		Bitmap mStickerBitmap = BitmapFactory.decodeResource(getResources(), effectDrawableId);
		ImageObject imgObject = new ImageObject(mStickerBitmap, getResources());
		mStickerView.init(imgObject);
		int[] cord = new int[]{mStickerView.getWidth() / 2, mStickerView.getHeight() / 2};
		mStickerView.loadImages(this, true, cord);
		mStickerView.invalidate();
	}
}
