/*
 * Loads a photo file named in the launching intent and lets the user lay one of ten decorative
 * frames over it, then saves the framed result as a JPEG. onCreate decodes the photo (downsampled
 * and rotated from EXIF), builds page 1 and starts a chain of two server requests: the course
 * response supplies a start date for the report request, and the report response fills
 * courseReport, summaryView and summaryText, which the tenth (golden egg) page shows. Each page
 * change runs refreshPage, which inflates a frame layout into camera_layout, sizes it through
 * resizeOverlay, decorates it and renders it into overlayImage through logMemoryAndCache.
 * currentPage, overlayPictureLayout, displayWidth/displayHeight and summaryText are shared by
 * these steps. The listener classes built in onCreate receive this activity and call back into its
 * package-level methods.
 */
package com.veltetor.teacher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynovio.android.http.LoggingHttpClient;
import com.veltetor.teacher.R;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.CourseSummaryRequest;
import com.veltetor.teacher.api.GetCourseRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.FontFitTextView;
import com.veltetor.teacher.model.ReportInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.util.MediaScannerClient;
import com.veltetor.teacher.util.PermissionRequest;
import com.veltetor.teacher.util.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandlingPictureActivity extends Activity {

    /**
     * Holds the report values for the golden egg page: title gets the date range, subtitle the
     * course title, width and height the positive and negative point sums, and rotation the golden
     * egg count, which decorateGoldenEggLayout reads back.
     */
    private PageState summaryView = new PageState(this);

	/**
	 * nextPage starts slideInLeft and previousPage starts slideInRight on overlayImage; onCreate
	 * gives each of the four animations its own PageSlideListener.
	 */
	Animation slideInLeft;
	private Animation slideInRight;	
	private Animation slideOutLeft;
	private Animation slideOutRight;
	
	/**
	 * Decoded, downsampled and rotated photo. computeFitSize and buildCompositeBitmap take their
	 * source size from it, and onDestroy recycles it.
	 */
	private Bitmap originalBitmap;
	/**
	 * Mutable copy of the last frame rendering made in logMemoryAndCache; resizeOverlay drops it
	 * when there is no frame layout.
	 */
	private Bitmap overlayBitmap;
	
	private HorizontalScrollView slider;
	
	/**
	 * Thumbnails in the slider, one per page; selectOverlay maps page numbers 1 to 10 onto these
	 * fields in order.
	 */
	private ImageView overlay1Image;
	private ImageView overlay2Image;
	private ImageView overlay3Image;
	private ImageView overlay4Image;
	private ImageView overlay5Image;
	private ImageView overlay6Image;
	private ImageView overlay7Image;
	private ImageView overlay8Image;
	private ImageView overlay9Image;
	private ImageView overlay10Image;
	
	/**
	 * Caret labels beside the slider; nextPage and previousPage hide both.
	 */
	TextView leftLabel;
	TextView rightLabel;
	
    private ImageView writeButton;
    
    private LinearLayout textLayout;
    
    private EditText inputText;
    
    ProgressDialog progressDialog;
    
    /**
     * Both requests share requestCallback. reportRequest gets courseId at construction but is sent
     * only from handleCourseResponse, after its start and end dates are set.
     */
    private GetCourseRequest courseRequest;
    private CourseSummaryRequest reportRequest;
    
    private ReportInfo courseReport;
    
	/**
	 * Replaced in onCreate by the "cid" and "uid" extras, which are null when the intent lacks
	 * them.
	 */
	private String courseId = "";
	private String userId = "";	
	/**
	 * Title text for the golden egg page, set to the course title when the report arrives;
	 * showTextInput puts it in the edit field and decorateGoldenEggLayout draws it.
	 */
	String summaryText = "";
	
	/**
	 * Current frame page, kept in 1..pageCount; nextPage and previousPage wrap at both ends.
	 */
	int currentPage = 1;
	private int pageCount = 10;
	
	/**
	 * Shows the rendered frame bitmap over the photo; this view is the one animated on page
	 * changes.
	 */
	ImageView overlayImage;	
	private FrameLayout frameLayout;
	private FrameLayout imageLayout;		
	/**
	 * Frame layout currently attached to camera_layout. refreshPage replaces it on every page
	 * change and sets it to null only for page 0.
	 */
	private FrameLayout overlayPictureLayout;
	
	/**
	 * Size of the area given to frame_layout, computed in onCreate and relayout with 140dp taken
	 * off the screen height.
	 */
	private int displayWidth;
	private int displayHeight;
	
	/**
	 * Returns {width, height} that fits originalBitmap inside the given box without distortion.
	 * Example: box 1080x1600 (aspect 0.675) and image 1280x960 (aspect 1.33) take the else branch,
	 * giving width 1080 and height 1080*960/1280 = 810.
	 */
	private int[] computeFitSize(int fitWidth, int fitHeight) {
        int[] size = new int[2];


        float paneAspect = (float)fitWidth/fitHeight;
        float originalAspect = (float)originalBitmap.getWidth() / originalBitmap.getHeight();

        // A box that is relatively wider than the image is limited by height; width then follows
        // the image aspect.
        if (paneAspect >= originalAspect) {
            size[1] = fitHeight;
            size[0] = fitHeight * originalBitmap.getWidth() / originalBitmap.getHeight();
        } else {
            size[0] = fitWidth;
            size[1] = fitWidth * originalBitmap.getHeight() / originalBitmap.getWidth();
        }

        return size;
    }	
	
	/**
	 * Asks the user to confirm saving. The positive button gets
	 * HandlingPictureDialogClickListener, the negative a no-op listener, and the key listener
	 * HandlingPictureKeyListener.
	 */
	final void confirmSave() {
		AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);		
		 
		builder.setOnKeyListener(new HandlingPictureKeyListener(this)).setTitle(getText(R.string.NOTIFY)).setMessage(getString(R.string.CONFIRM_SAVE_PICTURE))
			   .setPositiveButton(getText(R.string.OK), new HandlingPictureDialogClickListener(this))
			   .setNegativeButton(getText(R.string.CANCEL), new HandlingPictureNoOpClickListener(this));
		
		AlertDialog dialog = builder.create();
		// Touching outside does not dismiss, so the dialog closes only through a button or the key
		// listener.
		dialog.setCanceledOnTouchOutside(false);
		
		// Showing a dialog over an activity that is finishing can fail on window attachment, so
		// that case is skipped.
		if (!isFinishing()) dialog.show();
	}
	
	/**
	 * Renders the framed picture and writes it. The success toast appears only when saveBitmap
	 * returns a path.
	 */
	final void savePhoto() {
		logDebug("save_photo" + Integer.toString(currentPage));
		
		Bitmap rbm = null;
		
		// When there is no frame layout this is originalBitmap itself, which saveBitmap then
		// writes unchanged.
		rbm = buildCompositeBitmap();
		
		if (saveBitmap(rbm) == null) return;
		
		ApplicationController.getInstance().showToast(getString(R.string.PHOTO_SAVED));
	}

    /**
     * Writes the bitmap as JPEG at quality 100 to a fixed folder under the external storage root
     * and returns the full path, or null on any IOException. mkdirs is not checked; when the
     * folder cannot be created, the FileOutputStream constructor throws FileNotFoundException,
     * which the IOException catch also takes.
     */
    private String saveBitmap(Bitmap bitmap) {
    	 String path = Environment.getExternalStorageDirectory().getPath();
    	 
    	 File storage = new File(path + File.separator + "Snapboard");
    	 
    	 if(!storage.exists()) storage.mkdirs();
    	 
    	 
    	 // The pattern includes milliseconds, so two saves in the same second still get different
    	 // names unless they fall in the same millisecond.
    	 SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
   		 String filename = sdfNow.format(new Date()) + ".jpg";
   		 
    	 String newFileName = storage.getPath() + File.separator + filename;
    	 
         try {
             FileOutputStream fos = new FileOutputStream(newFileName);

             // The finally block closes the stream even when compress throws; an exception from
             // close is caught below as well.
             try {
                 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
             } finally {
                 fos.close();
             }
        
         } catch (IOException e) {
             e.printStackTrace();
             return null;
         }
    	
        // 방금 저장한 그림을 갤러리에 스캔한다
        new MediaScannerClient(getApplicationContext(), new File(newFileName));  
        
        // The path is returned only after the media scan of the new file has been started.
        return newFileName;
    }
    
    /**
     * Lays the frame out again at the full decoded image size rather than screen size,
     * re-decorates it so section heights scale with that size, and draws the result into one
     * bitmap. The bitmap is also shown in overlayImage and returned for saving.
     */
    private Bitmap buildCompositeBitmap() {
    	
    	if (overlayPictureLayout == null) return originalBitmap;
    		
        // create scaled images
        int imgWidth = originalBitmap.getWidth();
        int imgHeight = originalBitmap.getHeight();
        
        // The first measure and layout give the frame its image-size height; the decorate methods
        // compute every section size from getHeight(), so they need this pass first.
        ViewGroup.LayoutParams layoutParams = overlayPictureLayout.getLayoutParams();
        
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        
        overlayPictureLayout.setLayoutParams(layoutParams);            
        
        overlayPictureLayout.measure(View.MeasureSpec.makeMeasureSpec(imgWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(imgHeight, View.MeasureSpec.EXACTLY));
        
        overlayPictureLayout.layout(0, 0, overlayPictureLayout.getMeasuredWidth(), overlayPictureLayout.getMeasuredHeight());
        
        // Page 10 uses the golden egg layout and decoration, matching what refreshPage inflated
        // for it.
        if (currentPage == 10) {
        	overlayPictureLayout = decorateGoldenEggLayout(overlayPictureLayout, currentPage);
        } else {
        	overlayPictureLayout = decorateLayout(overlayPictureLayout, currentPage);
        }
        	
        ((ImageView)overlayPictureLayout.findViewById(R.id.pictureImage)).setImageBitmap(originalBitmap);
        
        // A second pass so the heights and widths set during decoration take effect before
        // drawing.
        overlayPictureLayout.measure(View.MeasureSpec.makeMeasureSpec(imgWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(imgHeight, View.MeasureSpec.EXACTLY));
        
        overlayPictureLayout.layout(0, 0, overlayPictureLayout.getMeasuredWidth(), overlayPictureLayout.getMeasuredHeight());

        overlayPictureLayout.buildDrawingCache();
        
        // getDrawingCache returns null when no cache could be built, for example for very large
        // views; the fallback draws directly into an RGB_565 bitmap, which has no alpha channel.
        Bitmap bmp = overlayPictureLayout.getDrawingCache();
        
        if (bmp == null) {
        	bmp = Bitmap.createBitmap(overlayPictureLayout.getWidth(), overlayPictureLayout.getHeight(), Bitmap.Config.RGB_565);
        	Canvas c = new Canvas(bmp);
        	overlayPictureLayout.draw(c);
        }
        
        overlayImage.setImageBitmap(bmp);
        
        return bmp;
    }
    
	/**
	 * Shows the text panel above the other children, fills it with summaryText with the cursor at
	 * the end, and asks for the soft keyboard. refreshPage calls this for page 10.
	 */
	final void showTextInput() {
        textLayout.setVisibility(View.VISIBLE);
        
        inputText.setText(summaryText);
        inputText.setSelection(inputText.getText().length());
        
        textLayout.bringToFront();        
        
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/**
	 * Hides the panel and keyboard. The window's soft input mode is set to always hidden, and the
	 * keyboard is also closed through inputText's window token.
	 */
	final void hideTextInput() {
		textLayout.setVisibility(View.INVISIBLE);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    
		imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}
	
    /**
     * One listener instance serves all ten thumbnails.
     */
    private View.OnClickListener overlayClickListener = new HandlingPictureOverlayClickListener(this);
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // setContentView
        setContentView(R.layout.handle_picture_layout);
        
        Intent intent = getIntent();
        
        // courseId is needed before reportRequest is built below; userId is stored here only.
        courseId = intent.getStringExtra("cid");
        userId = intent.getStringExtra("uid");
        
        slider = (HorizontalScrollView) findViewById(R.id.slider);
        
        // The two slider arrows get separate listeners: HandlingPictureRefreshClickListener on the
        // left, SliderRightListener on the right.
        findViewById(R.id.slider_left).setOnClickListener(new HandlingPictureRefreshClickListener(this));
        findViewById(R.id.slider_right).setOnClickListener(new SliderRightListener(this));
        
        overlay1Image = (ImageView) findViewById(R.id.overlay1);
        overlay2Image = (ImageView) findViewById(R.id.overlay2);
        overlay3Image = (ImageView) findViewById(R.id.overlay3);
        overlay4Image = (ImageView) findViewById(R.id.overlay4);
        overlay5Image = (ImageView) findViewById(R.id.overlay5);
        overlay6Image = (ImageView) findViewById(R.id.overlay6);
        overlay7Image = (ImageView) findViewById(R.id.overlay7);
        overlay8Image = (ImageView) findViewById(R.id.overlay8);
        overlay9Image = (ImageView) findViewById(R.id.overlay9);
        overlay10Image = (ImageView) findViewById(R.id.overlay10);
        
        overlay1Image.setOnClickListener(overlayClickListener);
        overlay2Image.setOnClickListener(overlayClickListener);
        overlay3Image.setOnClickListener(overlayClickListener);
        overlay4Image.setOnClickListener(overlayClickListener);
        overlay5Image.setOnClickListener(overlayClickListener); 
        overlay6Image.setOnClickListener(overlayClickListener);
        overlay7Image.setOnClickListener(overlayClickListener);
        overlay8Image.setOnClickListener(overlayClickListener);
        overlay9Image.setOnClickListener(overlayClickListener);
        overlay10Image.setOnClickListener(overlayClickListener);                  
        
        // The caret padding is cp15 and the outer label padding is half of it, e.g. 30px gives
        // 15px.
        int cp15 = getResources().getDimensionPixelSize(R.dimen.font_padding_15);
        
        ImageView saveButton = (ImageView) findViewById(R.id.save);
        ImageView closeButton = (ImageView) findViewById(R.id.close);        
        
        leftLabel = (TextView)findViewById(R.id.left);
        rightLabel = (TextView)findViewById(R.id.right);
        
        leftLabel.setCompoundDrawables(IconDrawable.create(getResources(), R.xml.ic_caret_left), null, null, null);
        leftLabel.setCompoundDrawablePadding(cp15);
        leftLabel.setPadding(cp15 / 2, 0, 0, 0);
        
        rightLabel.setCompoundDrawables(null, null, IconDrawable.create(getResources(), R.xml.ic_caret_right), null);
        rightLabel.setCompoundDrawablePadding(cp15);
        rightLabel.setPadding(0, 0, cp15 / 2, 0);
        
        leftLabel.setVisibility(View.VISIBLE);
	    rightLabel.setVisibility(View.VISIBLE);

        
        // The save image gets HandlingPictureBackClickListener and the close image
        // HandlingPictureFinishClickListener.
        saveButton.setOnClickListener(new HandlingPictureBackClickListener(this));
        closeButton.setOnClickListener(new HandlingPictureFinishClickListener(this));
        
        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideInLeft.setAnimationListener(new PageSlideListener(this));

	    slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
	    slideInRight.setAnimationListener(new PageSlideListener(this));

	    slideOutLeft =  AnimationUtils.loadAnimation(this, R.anim.slide_out_left_full);
	    slideOutLeft.setAnimationListener(new PageSlideListener(this));

	    slideOutRight =  AnimationUtils.loadAnimation(this, R.anim.slide_out_right_full);
	    slideOutRight.setAnimationListener(new PageSlideListener(this));
        
        ImageView pictureImage = (ImageView) findViewById(R.id.picture);
        overlayImage = (ImageView) findViewById(R.id.overlay); 
        
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        imageLayout = (FrameLayout) findViewById(R.id.image_layout); 
        
        // Touches on the photo go to HandlingPictureOverlay.
        pictureImage.setOnTouchListener(new HandlingPictureOverlay(this, getApplicationContext()));
        
        textLayout = (LinearLayout) findViewById(R.id.text_layout);
        inputText = (EditText) findViewById(R.id.inputText);
        
        // The text panel and write button start hidden; refreshPage shows them for page 10.
        textLayout.setVisibility(View.INVISIBLE);
        
        writeButton = (ImageView) findViewById(R.id.write);
        
        writeButton.setVisibility(View.INVISIBLE);
        
        writeButton.setOnClickListener(new HandlingPictureClickListener(this));
        
        findViewById(R.id.inputTextSave).setOnClickListener(new HandlingPictureTextConfirmListener(this));
        findViewById(R.id.inputTextCancel).setOnClickListener(new HandlingPictureEditClickListener(this));
        
        // These sizes must be known before refreshPage, because resizeOverlay reads displayWidth
        // and displayHeight. Example at density 3 (140dp = 420px): portrait 1080x1920 gives
        // 1080x1500; landscape 1920x1080 gives displayWidth 1080 and displayHeight 1920-420 =
        // 1500, the same pair.
        DisplayMetrics metrics = new DisplayMetrics();
        
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        int orientation = getResources().getConfiguration().orientation;
        
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        	displayHeight = metrics.heightPixels - dpToPx(140);
        	displayWidth = metrics.widthPixels;
        } else {
        	displayWidth = metrics.heightPixels;
        	displayHeight = metrics.widthPixels - dpToPx(140);
        }
        
        // Path of the photo to frame, passed by the caller as the "filePath" extra.
        String imageFilePath = getIntent().getStringExtra("filePath");
        
        File file = new File(imageFilePath);

		// A missing file leaves originalBitmap null, so the activity shows a warning and finishes.
		if (file.exists()) {
			originalBitmap = decodeScaledBitmap(file);
        }
        
		if (originalBitmap == null) {
	    	ApplicationController.getInstance().showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
	    	
	    	finish();
	    	
	    	return;
	    }
		
		pictureImage.setImageBitmap(originalBitmap);
        
        // Order matters: refreshPage builds page 1 and its rendering, selectOverlay highlights its
        // thumbnail, and relayout sizes frame_layout to the current orientation.
        currentPage = 1;
        
        refreshPage(currentPage);
        
        selectOverlay(currentPage);
        
        relayout(orientation);
        
        // Empty until handleReportResponse fills it.
        courseReport = new ReportInfo();
        
        progressDialog = ApplicationController.createProgressDialog(this);
        
        boolean debugMode = AppConstants.isDebugMode();
        
        // Both requests report through the same callback; handleResponse tells them apart by the
        // "referer" field.
        courseRequest = new GetCourseRequest(getApplicationContext(), requestCallback, debugMode);
        reportRequest = new CourseSummaryRequest(getApplicationContext(), requestCallback, debugMode, courseId);
        
        // dismissProgress is called wherever response handling ends, and in onError.
        if (!isFinishing()) progressDialog.show();
        
        // First request of the chain; handleCourseResponse sends the report request after reading
        // base_datetime.
        courseRequest.sendForCourse(courseId);
        
	    // request storage permissions
        PermissionRequest pr = new PermissionRequest(this, new HandlingPicturePermissionListener(this)).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        
        // READ_EXTERNAL_STORAGE is requested only on API 16 and later, the level that introduced
        // that permission.
        if( Build.VERSION.SDK_INT >= 16 ) {
            pr = pr.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }        
        
        // The rationale text is set before request so it is available when permissions are asked
        // for.
        pr.setRationale(getString(R.string.PERMISSION_INFO_WOW_CAMERA));
        pr.request();
	}
	
	/**
	 * Moves to the next frame page, wrapping from pageCount (10) back to 1, rebuilds and
	 * highlights it, then slides the overlay in.
	 */
	final void nextPage() {
		leftLabel.setVisibility(View.INVISIBLE);
	    rightLabel.setVisibility(View.INVISIBLE);
	    
	    currentPage++;

	    if (currentPage > pageCount) currentPage = 1;
	    
	    refreshPage(currentPage);
	    
	    selectOverlay(currentPage);
	    
	    overlayImage.startAnimation(slideInLeft);
	}
	
	/**
	 * Moves to the previous frame page, wrapping from 1 up to pageCount, then slides the overlay
	 * in from the other side.
	 */
	final void previousPage() {
		leftLabel.setVisibility(View.INVISIBLE);
	    rightLabel.setVisibility(View.INVISIBLE);
	    
	    currentPage--;
	    
	    if (currentPage < 1) currentPage = pageCount;
        
	    refreshPage(currentPage);
	    
	    selectOverlay(currentPage);
	    
	    overlayImage.startAnimation(slideInRight);
	}
	
	/**
	 * The parameter shadows the field; the first line copies it into the field so callers only
	 * need to pass the page. All thumbnails are cleared, the chosen one gets a dark background
	 * (page numbers outside 1..10 pick the first), and the slider scrolls when the thumbnail's
	 * left screen edge is outside the slider's visible rectangle.
	 */
	void selectOverlay(int currentPage) {
		this.currentPage = currentPage;
		
		overlay1Image.setBackgroundColor(getResources().getColor(R.color.transparent));
	    overlay2Image.setBackgroundColor(getResources().getColor(R.color.transparent));
	    overlay3Image.setBackgroundColor(getResources().getColor(R.color.transparent));
	    overlay4Image.setBackgroundColor(getResources().getColor(R.color.transparent));
	    overlay5Image.setBackgroundColor(getResources().getColor(R.color.transparent));
	    overlay6Image.setBackgroundColor(getResources().getColor(R.color.transparent));
	    overlay7Image.setBackgroundColor(getResources().getColor(R.color.transparent));
	    overlay8Image.setBackgroundColor(getResources().getColor(R.color.transparent));
	    overlay9Image.setBackgroundColor(getResources().getColor(R.color.transparent));
	    overlay10Image.setBackgroundColor(getResources().getColor(R.color.transparent));
        
        ImageView selectedImage;
        
        switch(currentPage) {
        case 1:  selectedImage = overlay1Image;
                 break;
        case 2:  selectedImage = overlay2Image;
                 break;
        case 3:  selectedImage = overlay3Image;
                 break;                 
        case 4:  selectedImage = overlay4Image;
                 break;                 
        case 5:  selectedImage = overlay5Image;
                 break;                 
        case 6:  selectedImage = overlay6Image;
        		 break;                 
        case 7:  selectedImage = overlay7Image;
                 break;                 
        case 8:  selectedImage = overlay8Image;
                 break;                 
        case 9:  selectedImage = overlay9Image;
                 break;
        case 10:  selectedImage = overlay10Image;
                 break;                 
        default: selectedImage = overlay1Image;
                 break;
        }
        
        selectedImage.setBackgroundColor(Color.parseColor("#333333"));
        
        int left   = selectedImage.getLeft();
        int right  = selectedImage.getRight();
        int width  = selectedImage.getWidth();
        
        Rect scrollBounds = new Rect();
        
        slider.getGlobalVisibleRect(scrollBounds);
        
        int[] coords = new int[2];
        
        selectedImage.getLocationOnScreen(coords);
        
        // Only the left screen x is tested, so a thumbnail cut off at the right edge but starting
        // inside the bounds counts as visible. Example scroll: left 400, right 500, width 100,
        // bounds.left 0 gives (450 - 100) + 0 = 350.
        if (coords[0] < scrollBounds.left || coords[0] > scrollBounds.right) {
        	slider.smoothScrollTo((left + right) / 2 - width + scrollBounds.left, 0);
        }
	}
	
	/**
	 * Posts the dismissal to the handler, which was created with the activity and is bound to its
	 * thread, so it runs there whatever thread calls it.
	 */
	private void dismissProgress() {
        handler.post(new HandlingPictureDismissRunnable(this));
	}		
	
	private final Handler handler = new Handler();
	
    private ResultCallback requestCallback = new HandlingPictureRequestCallback(this);	 
    
    /**
     * Routes a server response by its "referer" path to the course or report handler. A response
     * without a referer hides the progress and calls ApiClient.release; an unknown referer is only
     * passed to log.
     */
    public void handleResponse(JSONObject response) {
		String referer = "";
		
		try {
			referer = response.getString("referer");
		} catch (JSONException e) {
			dismissProgress();
			
			ApiClient.release();
			
			return;
		}
	    
	    if (referer.equals(courseRequest.getPath())) {
	    	handleCourseResponse(response);	    	
	    } else if (referer.equals(reportRequest.getPath())) {
	    	handleReportResponse(response);
		} else {
			log("Invalid referer in CourseActivity");						
		}
    }
    
	/**
	 * Fills courseReport from the report response and builds the golden egg summary from it.
	 * FAILURE_AUTH finishes the activity with flagBit4 as result; a missing or mistyped field
	 * aborts before any summary is built.
	 */
	private void handleReportResponse(JSONObject response) {
		String result;       

		try {
			result = response.getString("result");

			if ("FAILURE_AUTH".equals(result)) {
				dismissProgress();
				finishWithResult(AppConstants.flagBit4);

				return;
			}

			courseReport.setTitle(response.getString("title"));
			courseReport.setGoldenEggs(response.getInt("golden_eggs"));
			
			courseReport.setPositivePointSum(response.getInt("positive_point_sum"));
			
			// The negative sum is stored as its absolute value, e.g. -12 becomes 12.
			courseReport.setNegativePointSum(Math.abs(response.getInt("negative_point_sum")));
			
			courseReport.setStartDate(response.getString("start_date"));
			courseReport.setEndDate(response.getString("end_date"));
			
			JSONArray feedbackRankingArray = response.getJSONArray("feedback_ranking");
			
			// An empty ranking gives "-" and 0; otherwise only the first entry is used.
			if (feedbackRankingArray == null || feedbackRankingArray.length() < 1) {
				courseReport.setRankingTitle("-");
				courseReport.setRankingPointSum(0);
			} else {
				courseReport.setRankingTitle(feedbackRankingArray.getJSONObject(0).getString("title"));
				courseReport.setRankingPointSum(feedbackRankingArray.getJSONObject(0).getInt("point_sum"));
			}
			
		} catch (JSONException e) {
			dismissProgress();
			
			ApiClient.release();
			
			return;
		}


        // A result other than SUCCESS still goes on to build the summary; it only adds the
        // ApiClient.release call.
        if (!"SUCCESS".equals(result)) ApiClient.release();
			
		// The base date is read as a digit string whose first eight characters are year, month and
		// day; parseInt drops leading zeros, so month "03" becomes "3". Any failure, such as a
		// short or null string, leaves startDate empty and the title becomes " ~ " plus today.
		String courseTime = courseReport.getBaseDate();
		
		String startDate = "";
		
		try {
			startDate = courseTime.substring(0, 4) + "." + Integer.toString(Integer.parseInt(courseTime.substring(4, 6))) + "." + Integer.toString(Integer.parseInt(courseTime.substring(6, 8)));
		} catch(Exception e) {}

		// The range always ends with today's date in yyyy.M.d form, not the end date sent in the
		// request.
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.M.d");
		
		startDate += " ~ " + sdfNow.format(new Date());

		summaryView.setTitle(startDate);
		summaryView.setSubtitle(courseReport.getTitle());

		summaryView.setWidth(courseReport.getPositivePointSum());
		summaryView.setHeight(courseReport.getNegativePointSum());
		summaryView.setRotation(courseReport.getGoldenEggs());
		
		// The golden egg page picks this up the next time it is decorated, in refreshPage or
		// buildCompositeBitmap.
		summaryText = summaryView.getSubtitle();
		
		// Progress shown in onCreate is hidden only here, after the second response of the chain.
		dismissProgress();
	}        
    
	/**
	 * Reads base_datetime from the course response and uses it as the report's start date, with
	 * the current time as end date, then sends the report request. FAILURE_AUTH finishes with
	 * flagBit4, and a parse error hides the progress and stops the chain.
	 */
	private void handleCourseResponse(JSONObject response) {
		String result;
		String baseDatetime;

		try {
			result = response.getString("result");

			if ("FAILURE_AUTH".equals(result)) {
				dismissProgress();
				finishWithResult(AppConstants.flagBit4);

				return;
			}

			baseDatetime = response.getString("base_datetime");
			
		} catch (JSONException e) {
			dismissProgress();
			
			ApiClient.release();
			
			return;
		}

        if (!"SUCCESS".equals(result)) ApiClient.release();
		
        reportRequest.setStartDate(baseDatetime);
       
		// Locale.US keeps this format and its digits independent of the device locale.
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		
		reportRequest.setEndDate(sdfNow.format(new Date()));
		
		reportRequest.send();
	}
    
    /**
     * Hides the progress and shows a toast. When content equals the network-status error string,
     * that same message is shown without calling ApiClient.release; any other content, including
     * null (read as ""), releases the client and shows the generic service error.
     */
    public void onError (Throwable error, String content, String referer) {
    	dismissProgress();

    	log(error.toString());
    	log(content);

    	String message = content == null ? "" : content;
    	
    	if (message.equals(getString(R.string.ERROR_NETWORK_STATUS))) {
        	message = getString(R.string.ERROR_NETWORK_STATUS);
    	} else {
    		ApiClient.release();
        	message = getString(R.string.ERROR_SERVICE);
    	}
    	
    	ApplicationController.getInstance().showToast(message);
    } 
	    
    /**
     * Frame layout for page 10, inflated without a parent, so it has no LayoutParams until
     * refreshPage adds it to camera_layout.
     */
    private FrameLayout inflateLayout1() {

        FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.info_layout1, null);
        
        return layout;
    }   
    
    /**
     * Frame layout for pages 1 to 9, inflated without a parent like inflateLayout1.
     */
    private FrameLayout inflateLayout2() {

        FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.info_layout2, null);

        return layout;
    }   
    
    /**
     * Sizes the frame sections from the layout's current height and applies the artwork of pages 1
     * to 9; other page types only get the sizing. Example height 1000: top 80, title 160, bottom
     * title 200, and the date icon 26 high by 52 wide (80/3 = 26, times 2). The layout must
     * already be measured: a zero height gives topHeight 0, and createScaledBitmap needs positive
     * sizes.
     */
    private FrameLayout decorateLayout(FrameLayout layout, int pageType) {
    	
    	int layoutWidth = layout.getWidth();
    	int layoutHeight = layout.getHeight();
    	
    	int topHeight = (int)(0.08 * layoutHeight);
    	int midHeight = (int)(0.16 * layoutHeight);
    	int bottomHeight = (int)(0.20 * layoutHeight);
    	
    	ImageView topImage = (ImageView)layout.findViewById(R.id.topImage);
    	ImageView midImage = (ImageView)layout.findViewById(R.id.titleImage);
    	ImageView bottomImage = (ImageView)layout.findViewById(R.id.bottomImage);
    	ImageView bottomTitleImage = (ImageView)layout.findViewById(R.id.bottomTitleImage);
    	LinearLayout bottomTextLayout = (LinearLayout)layout.findViewById(R.id.bottomTextLayout);
    	TextView bottomText = (TextView)layout.findViewById(R.id.bottomText);
    	ImageView bottomTextImage = (ImageView)layout.findViewById(R.id.bottomTextImage);
    	
    	setViewHeight(topImage, topHeight);
    	setViewHeight(bottomTextLayout, topHeight);
    	setViewHeight(bottomTextImage, topHeight / 3);
    	setViewWidth(bottomTextImage, topHeight / 3 * 2);
    	setViewHeight(bottomImage, topHeight);
    	setViewHeight(midImage, midHeight);
    	setViewHeight(bottomTitleImage, bottomHeight);    	
    	
    	// topResId stays null for page types outside 1..9, which skips all artwork below.
    	Integer topResId = null;
        Integer topImageResId = 0;
        Integer bottomImageResId = null;
        // non-null when the pattern is also drawn above the picture
        Integer topPatternResId = null;
    	Integer dateResId = R.drawable.img_mobilecamera_date;
    	
    	// White is the default; pages 1, 5 and 7 set it to null, which leaves out the date text,
    	// and pages 2 and 3 use dark grey.
    	Integer dateColor = Color.WHITE;
    	
    	switch (pageType) {
    	case 1:
    		topResId = R.drawable.img_mobilecamera_crown_top; // crown
            topImageResId = R.drawable.img_mobilecamera_crown_pattern;
            bottomImageResId = R.drawable.img_mobilecamera_crown_bottom;
            
            bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            
            dateColor = null;
            
    		break;
    	case 2:
    		
    		topResId = R.drawable.img_mobilecamera_goodstamp_top; // good_stamp
            topImageResId = R.drawable.img_mobilecamera_goodstamp_pattern;
            bottomImageResId = R.drawable.img_mobilecamera_goodstamp_bottom;
            
            bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_END);
            
            dateColor = Color.parseColor("#373737");
            
    		break;
    		
    	case 3:
    		
    		topResId = R.drawable.img_mobilecamera_wing_top; // wing
            topImageResId = R.drawable.img_mobilecamera_wing_pattern;     
            dateColor = Color.parseColor("#373737");
            
    		break;
    		
    	case 4:
    		
    		topResId = R.drawable.img_mobilecamera_healthy_top; // healthy
            topImageResId = R.drawable.img_mobilecamera_healthy_pattern;
            topPatternResId = R.drawable.img_mobilecamera_healthy_pattern;
            
            bottomImageResId = R.drawable.img_mobilecamera_healthy_bottom;
            
            bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_END);
            
    		break;
    	case 5:
    		
    		topResId = R.drawable.img_mobilecamera_heart_top; // heart
            topImageResId = R.drawable.img_mobilecamera_heart_pattern;
            topPatternResId = R.drawable.img_mobilecamera_heart_pattern;
            
            dateColor = null;
            
    		break;
    		
    	case 6:
    		
    		topResId = R.drawable.img_mobilecamera_learning_top; // learning
            topImageResId = R.drawable.img_mobilecamera_learning_pattern;
            topPatternResId = R.drawable.img_mobilecamera_learning_pattern;
            
            bottomImageResId = R.drawable.img_mobilecamera_learning_bottom;
            
            bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_END);
            
    		break;
    	case 7:
    		
    		topResId = R.drawable.img_mobilecamera_onair_top; // onair
            topImageResId = R.drawable.img_mobilecamera_onair_pattern;
            bottomImageResId = R.drawable.img_mobilecamera_onair_bottom;
            
            bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            
            dateColor = null;
            
    		break;
    		
    	case 8:
    		
    		topResId = R.drawable.img_mobilecamera_rainy_top; // rainy day
            topImageResId = R.drawable.img_mobilecamera_rainy_pattern;
            topPatternResId = R.drawable.img_mobilecamera_rainy_pattern;
            
    		break;
    		
    	case 9:
    		
    		topResId = R.drawable.img_mobilecamera_space_top; // space
            topImageResId = R.drawable.img_mobilecamera_space_pattern;
            topPatternResId = R.drawable.img_mobilecamera_space_pattern;
            
            bottomImageResId = R.drawable.img_mobilecamera_space_bottom;
            
            bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_END);
            
    		break;
    	}
    	
        // Pages 3, 5 and 8 leave bottomImageResId null, so bottomTitleImage keeps the image the
        // inflated layout gave it.
        if (topResId != null) {
        	
        	if (dateColor != null) {
        		bottomTextImage.setImageResource(dateResId);
        		bottomText.setTextColor(dateColor);
        		bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, topHeight / 3);
        		bottomText.setText(formatDate());
        	}
        	    
            // Asks for a collection before new bitmaps are decoded below.
            System.gc();
            
            midImage.setImageResource(topResId);        
            
            if (bottomImageResId != null) bottomTitleImage.setImageResource(bottomImageResId);
        	
        	// 무늬 설정하기
            
        	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), topImageResId);
        	
        	// The width scales with the pattern's aspect using integer arithmetic before the float
        	// conversion. Example: a 300x100 pattern with topHeight 80 gives 300*80/100 = 240.
        	float dnWidth = bitmap.getWidth() * topHeight / bitmap.getHeight();
            Bitmap drawableBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dnWidth), topHeight, true);
            
            BitmapDrawable drawable = new BitmapDrawable(getResources(), drawableBitmap);
            
            // Tiling repeats only horizontally; the height already equals the strip height.
            drawable.setTileModeX(Shader.TileMode.REPEAT);
            
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // setBackground requires API level 16
    			bottomImage.setBackground(drawable);
    		} else {
    			bottomImage.setBackgroundDrawable(drawable);
    		}
    		
    		// Pages 4, 5, 6, 8 and 9 also put the same pattern drawable behind the top strip.
    		if (topPatternResId != null) {
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // setBackground requires API level 16
        			topImage.setBackground(drawable);
        		} else {
        			topImage.setBackgroundDrawable(drawable);
        		}
    		}
        }

		return layout;
	}

    /**
     * Sizes the golden egg frame like decorateLayout, then adds the summary title and the golden
     * egg count with fixed artwork and a white date. The title width and count font size are
     * derived from the section heights computed here.
     */
    private FrameLayout decorateGoldenEggLayout(FrameLayout layout, int pageType) {
    	
    	int layoutWidth = layout.getWidth();
    	int layoutHeight = layout.getHeight();
    	
    	int topHeight = (int)(0.08 * layoutHeight);
    	int midHeight = (int)(0.16 * layoutHeight);
    	int bottomHeight = (int)(0.20 * layoutHeight);
    	
    	ImageView topImage = (ImageView)layout.findViewById(R.id.topImage);
    	ImageView midImage = (ImageView)layout.findViewById(R.id.titleImage);
    	ImageView bottomImage = (ImageView)layout.findViewById(R.id.bottomImage);
    	ImageView bottomTitleImage = (ImageView)layout.findViewById(R.id.bottomTitleImage);
    	LinearLayout bottomTextLayout = (LinearLayout)layout.findViewById(R.id.bottomTextLayout);
    	TextView bottomText = (TextView)layout.findViewById(R.id.bottomText);
    	ImageView bottomTextImage = (ImageView)layout.findViewById(R.id.bottomTextImage);
    	TextView bottomTitleText = (TextView)layout.findViewById(R.id.bottomTitleText);
    	
    	setViewHeight(topImage, topHeight);
    	setViewHeight(bottomTextLayout, topHeight);
    	setViewHeight(bottomTextImage, topHeight / 3);
    	setViewWidth(bottomTextImage, topHeight / 3 * 2);
    	setViewHeight(bottomImage, topHeight);
    	setViewHeight(midImage, midHeight);
    	setViewHeight(bottomTitleImage, bottomHeight);
    	setViewHeight(bottomTitleText, bottomHeight * 5 / 10);
    	
    	setViewWidth(bottomTitleText, bottomHeight);    	
    	
    	Integer topResId = null;
        Integer topImageResId = null;
        Integer bottomImageResId = null;
    	Integer dateResId = null;
    	
    	Integer dateColor = null;
    	
    	topResId = R.drawable.img_mobilecamera_goldenegg_top;
        topImageResId = R.drawable.img_mobilecamera_goldenegg_pattern;
        bottomImageResId = R.drawable.img_mobilecamera_goldenegg_bottom;
        dateResId = R.drawable.img_mobilecamera_date;
        
        
        bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_END);
        dateColor = Color.WHITE;

    	
        if (topResId != null) {

        	
        	if (dateColor != null) {
        		bottomTextImage.setImageResource(dateResId);
        		bottomText.setTextColor(dateColor);
        		bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, topHeight / 3);
        		bottomText.setText(formatDate());
        	}
        	    
            System.gc();
            
            midImage.setImageResource(topResId);        
            
            if (bottomImageResId != null) bottomTitleImage.setImageResource(bottomImageResId);
        	
        	// 무늬 설정하기
            
        	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), topImageResId);
        	
        	float dnWidth = bitmap.getWidth() * topHeight / bitmap.getHeight();
            Bitmap drawableBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dnWidth), topHeight, true);
            
            BitmapDrawable drawable = new BitmapDrawable(getResources(), drawableBitmap);
            
            drawable.setTileModeX(Shader.TileMode.REPEAT);
            
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // setBackground requires API level 16
    			bottomImage.setBackground(drawable);
    		} else {
    			bottomImage.setBackgroundDrawable(drawable);
    		}
            
    		FontFitTextView titleText = (FontFitTextView)layout.findViewById(R.id.titleText);
    		    		
    		setViewHeight(titleText, midHeight);
    		
    		// The title width keeps a 1250:350 ratio to the title height at 90%, capped at 90% of
    		// the frame width; the cap reads the field, which both callers also pass in as layout.
    		// Example midHeight 160: 1250*160/350 = 571, times 9/10 = 513; a 1080-wide frame caps
    		// at 972.
    		int titleTextWidth = 1250 * (midHeight) / 350 * 9 / 10;
    		
    		if (titleTextWidth > overlayPictureLayout.getWidth() * 9 / 10) titleTextWidth = overlayPictureLayout.getWidth() * 9 / 10;
    		
    		setViewWidth(titleText, titleTextWidth);
    		
    		titleText.setTextColor(Color.parseColor("#414141"));
    		
    		// The largest title text size is a quarter of the title height, e.g. 160/2*0.5 = 40px.
    		titleText.setMaxTextSize((float)(midHeight / 2 * 0.5));
    		
    		titleText.setText(summaryText);
    		
    		// Shrinks the count text for numbers with more than two digits: 5 eggs gives 2, capped
    		// at 1; 123 gives 2/3.
    		float goldenEggFontRatio = 2f / (float)Integer.toString(summaryView.getRotation()).length();
    		
    		if (goldenEggFontRatio > 1) goldenEggFontRatio = 1;
    		
            bottomTitleText.setTextColor(Color.parseColor("#7F4807"));

            int goldenEggCount = summaryView.getRotation();
            
            bottomTitleText.setText(Integer.toString(goldenEggCount) + " ");
            
            // Example: bottomHeight 200 and 123 eggs give 200*0.2*0.667 = 26.7px.
            bottomTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(bottomHeight * 0.2 * goldenEggFontRatio));
            
        }

		return layout;
    	
    
    }	
	
    /**
     * Rebuilds the frame for a page: removes the old frame view, inflates and adds the new one,
     * sizes it, decorates it, and renders it into overlayImage through logMemoryAndCache. The
     * frame view itself is then hidden, so only its rendered bitmap is seen. Page 10 shows the
     * write button and text panel; other pages hide both.
     */
    final void refreshPage(int pageType) {
    	FrameLayout displayLayout = (FrameLayout)findViewById(R.id.camera_layout);
    	
    	// The lookup is by id, but removal uses the field, which is the frame view this method
    	// added last time.
    	if (displayLayout.findViewById(R.id.overlay_picture_layout) != null) {
    		displayLayout.removeView(overlayPictureLayout);
    	}
    	
    	if (pageType == 0) {
    		overlayPictureLayout = null;
    	} else if (pageType == 10){  
    		FrameLayout layout = inflateLayout1();
    		
    		overlayPictureLayout = layout;
    		
    		// addView gives the parentless layout default FrameLayout params; resizeOverlay below
    		// relies on getLayoutParams being non-null.
    		displayLayout.addView(layout);
    	} else {
    		FrameLayout layout = inflateLayout2();
    		
    		overlayPictureLayout = layout;
    		
    		displayLayout.addView(layout);
    	}
    	
    	int orientation = getResources().getConfiguration().orientation;
    	
    	// Sizing must come before decoration, because the decorate methods read the frame's
    	// laid-out height.
    	resizeOverlay(orientation);
    	
    	if (pageType != 0) {
    		if (pageType == 10) {
    			writeButton.setVisibility(View.VISIBLE);
    			overlayPictureLayout = decorateGoldenEggLayout(overlayPictureLayout, pageType);
    			
    			overlayPictureLayout.setVisibility(View.INVISIBLE);
    			
    			showTextInput();
    			
    		} else {
    			writeButton.setVisibility(View.INVISIBLE);
    			
    			hideTextInput();
    			overlayPictureLayout = decorateLayout(overlayPictureLayout, pageType);
    			overlayPictureLayout.setVisibility(View.INVISIBLE);
    		}
    	}
    	
    	logMemoryAndCache();
    }
	
	/**
	 * The first back press closes an open text panel; only the next one leaves the activity.
	 */
	@Override
    public void onBackPressed() {
		
		if (textLayout != null && textLayout.getVisibility() == View.VISIBLE) {
			hideTextInput();
		} else {
			super.onBackPressed();	   	
		}
    }   
	
	/**
	 * Runs when the activity handles a configuration change itself, re-fitting the frame to the
	 * new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
        relayout(newConfig.orientation);
	}
	
	/**
	 * Recomputes the available area as onCreate does, sizes frame_layout to it, fits the photo and
	 * frame inside, then renders the overlay again.
	 */
	private void relayout(int orientation) {
        DisplayMetrics thismetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(thismetrics);          
        
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			displayHeight = thismetrics.heightPixels - dpToPx(140);
			displayWidth = thismetrics.widthPixels;
        	
        } else {
        	displayWidth = thismetrics.heightPixels;
        	displayHeight = thismetrics.widthPixels - dpToPx(140);
		}
    	
    	FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)frameLayout.getLayoutParams();
    	
    	param.width = displayWidth;
    	param.height = displayHeight;
    	
    	frameLayout.setLayoutParams(param);
        
        resizeOverlay(orientation);
        
        logMemoryAndCache();        
	}
	
	/**
	 * Fits the photo into the available area and gives imageLayout and the frame that size right
	 * away, with a forced measure and layout, so getWidth and getHeight are valid before the next
	 * regular layout pass. Landscape swaps the box: with the example sizes 1080x1500,
	 * computeFitSize gets a 1500x1080 box.
	 */
	private void resizeOverlay(int orientation) {
        // 레이아웃 사이즈에 맞게 이미지 리사이즈 하기
        
		boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
		
        // Check portrait orientation and choose fit size
        int[] size;
        
        if (portrait) {
        	size = computeFitSize(displayWidth, displayHeight);
        } else {
        	size = computeFitSize(displayHeight, displayWidth);
        }
        
        int imgWidth = size[0];
        int imgHeight = size[1];        		
        
        ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
        
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        
        imageLayout.setLayoutParams(layoutParams);            
        
        imageLayout.measure(View.MeasureSpec.makeMeasureSpec(imgWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(imgHeight, View.MeasureSpec.EXACTLY));
        
        imageLayout.layout(0, 0, imageLayout.getMeasuredWidth(), imageLayout.getMeasuredHeight());
        
    	// With no frame the overlay image and its copy are dropped.
    	if (overlayPictureLayout == null) {
    		overlayImage.setImageBitmap(null);
    		overlayBitmap = null;
    		System.gc();
    	} else {
            layoutParams = overlayPictureLayout.getLayoutParams();
            
            layoutParams.width = imgWidth;
              
            layoutParams.height = imgHeight;
            
            overlayPictureLayout.setLayoutParams(layoutParams);            
            
            int originalHeight = layoutParams.height;

            overlayPictureLayout.measure(View.MeasureSpec.makeMeasureSpec(imgWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(imgHeight, View.MeasureSpec.EXACTLY));
            
            overlayPictureLayout.layout(0, 0, overlayPictureLayout.getMeasuredWidth(), overlayPictureLayout.getMeasuredHeight());                
    		
    	}
		
	}
	
	/**
	 * Sets a view's height; a view without LayoutParams is left unchanged.
	 */
	private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        
        if (params == null) return;
        
        params.height = height;
        
        view.setLayoutParams(params);
	}
	
	/**
	 * Sets a view's width; a view without LayoutParams is left unchanged.
	 */
	private void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        
        if (params == null) return;
        
        params.width = width;
        
        view.setLayoutParams(params);
	}
	
	/**
	 * Beyond logging memory in whole megabytes, renders the current frame into a bitmap, shows it
	 * in overlayImage and keeps a mutable copy in overlayBitmap. With no frame layout nothing is
	 * rendered and the overlay keeps its previous image.
	 */
	private void logMemoryAndCache() {
		if (overlayPictureLayout == null) return;
		
		log("snapboard max memory1 : " + Long.toString(Runtime.getRuntime().maxMemory() / 1024 / 1024));
		log("snapboard used memory1 : " + Long.toString((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024));
		log("snapboard free memory1 : " + Long.toString(Runtime.getRuntime().freeMemory() / 1024 / 1024));

		// Measures again at the current size so layout changes made during decoration are applied
		// before drawing.
		overlayPictureLayout.measure(View.MeasureSpec.makeMeasureSpec(overlayPictureLayout.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(overlayPictureLayout.getHeight(), View.MeasureSpec.EXACTLY));
        
        overlayPictureLayout.layout(0, 0, overlayPictureLayout.getMeasuredWidth(), overlayPictureLayout.getMeasuredHeight());

        overlayPictureLayout.buildDrawingCache();
        
        Bitmap bmp = overlayPictureLayout.getDrawingCache();
        
        if (bmp == null) {
        	bmp = Bitmap.createBitmap(overlayPictureLayout.getWidth(), overlayPictureLayout.getHeight(), Bitmap.Config.RGB_565);
        	Canvas c = new Canvas(bmp);
        	overlayPictureLayout.draw(c);
        }
        
        // The view releases the old bitmap before gc is requested, so the old rendering can be
        // collected before the new one is shown.
        overlayImage.setImageBitmap(null);
        
        System.gc();
        
        overlayImage.setImageBitmap(bmp);
        
        // Both branches end with a fresh mutable copy; the second one drops the reference to the
        // previous copy first.
        if (overlayBitmap == null) {        	
        	overlayBitmap = bmp.copy(bmp.getConfig(), true);
        } else {
        	overlayBitmap = null;
            System.gc();
                
        	overlayBitmap = bmp.copy(bmp.getConfig(), true);
            
        }
        
		log("snapboard max memory2 : " + Long.toString(Runtime.getRuntime().maxMemory() / 1024 / 1024));
		log("snapboard used memory2 : " + Long.toString((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024));
		log("snapboard free memory2 : " + Long.toString(Runtime.getRuntime().freeMemory() / 1024 / 1024));
		
		// getByteCount exists only from API 12.
		if (Build.VERSION.SDK_INT >= 12) { 
			log("snapboard original bitmap size2 : " + Integer.toString(originalBitmap.getByteCount() / 1024 / 1024));
			log("snapboard overlay bitmap size2 : " + Integer.toString(overlayBitmap.getByteCount() / 1024 / 1024));
		}
	}
	
	/**
	 * Converts dp to pixels at the screen density, truncating. Example: 140dp at density 2.625 is
	 * 367.5, which becomes 367.
	 */
	public int dpToPx(int dp) {
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	    int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);        
	    return px;
	}
	
	/**
	 * Sets the result code and finishes directly through super.finish, with a fade-in for the
	 * activity that comes back and no exit animation.
	 */
	public void finishWithResult(final int result) {
        setResult(result);

        super.finish();

        overridePendingTransition(android.R.anim.fade_in, 0);
    }
	
    @Override
    public void onStart() {
        super.onStart();
        
        boolean featureEnabled = AppConstants.featureEnabled;
    }

    @Override
    public void onStop() {
        super.onStop();
        
        boolean featureEnabled = AppConstants.featureEnabled;
    }    
    
    /**
     * Recycles both bitmaps and the views under the decor view before requesting a collection.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        
        if (originalBitmap != null) originalBitmap.recycle();
        if (overlayBitmap != null) overlayBitmap.recycle();
        
        ViewUtils.recycle(getWindow().getDecorView());
        
        System.gc();
	}
    
    /**
     * Decodes in two passes: bounds only first, then with a power-of-two sample size that keeps
     * halving while either halved side is still at least 1280, and finally applies the EXIF
     * rotation. Example: 4000x3000 gives scale 2 (1000 and 750 are below 1280), so 2000x1500;
     * 2400x1800 stays at scale 1. A file that cannot be opened returns null; an undecodable file
     * yields null through rotateBitmap.
     */
    private Bitmap decodeScaledBitmap(File imgfile){
    	
	    int rotate = readExifRotation(imgfile.getAbsolutePath());
    	
    	Bitmap b = null;
    	
    	try {
    	    //Decode image size
    	    BitmapFactory.Options o = new BitmapFactory.Options();
    	    
    	    o.inJustDecodeBounds = true;
    	    
    	    FileInputStream in = new FileInputStream(imgfile);
    	    BitmapFactory.decodeStream(in,null,o);
    	    LoggingHttpClient.closeQuietly(in);

    	    int size = 1280;
    	    
    	    int scale = 1;
    	    
    	    // inSampleSize is always a power of two, e.g. 1, 2 or 4.
    	    while (o.outWidth / scale / 2 >= size || o.outHeight / scale / 2 >= size) {
    	        scale *= 2;
    	    }
    	      
    	    BitmapFactory.Options o2 = new BitmapFactory.Options();
    	    
    	    o2.inSampleSize = scale;
    	    
    	    in = new FileInputStream(imgfile);
    	    b = BitmapFactory.decodeStream(in, null, o2);
    	    LoggingHttpClient.closeQuietly(in);
    	    
    	    return rotateBitmap(b, rotate);
    	    
    	} catch (FileNotFoundException e) {
    		
    	}
    	
    	return null;
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees. Any other value, a missing tag, or an
     * unreadable file gives 0.
     */
    public static synchronized int readExifRotation(String filePath) {
    	
    	ExifInterface exif = null;
    	
    	try {
    	
    		exif = new ExifInterface(filePath);
    		
    	} catch (IOException e) {
    		Log.e("TAG", "cannot read exif");
    		
    		e.printStackTrace();
    	}
    	
    	int rotate = 0;
    	
    	if (exif != null) { 
    		int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
    	    if (ori != -1) {
    	        switch (ori) {
    	        case ExifInterface.ORIENTATION_ROTATE_90:
    	            rotate = 90;
    	            break;
    	        case ExifInterface.ORIENTATION_ROTATE_180:
    	            rotate = 180;
    	            break;
    	        case ExifInterface.ORIENTATION_ROTATE_270:
    	            rotate = 270;
    	            break;
    	        }
    	    }
    	}
    	
    	return rotate;
    	
    }
    
	/**
	 * Rotates around the bitmap's centre; createBitmap with the matrix returns the rotated bounds,
	 * so 90 and 270 swap width and height. Angle 0 or null input comes back unchanged, and so does
	 * the unrotated source when memory runs out.
	 */
	public static synchronized Bitmap rotateBitmap(Bitmap b,int angle) {
        if (angle == 0 || b == null) return b;
		
		Matrix matrix = new Matrix();
		matrix.setRotate(angle, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
		
		Bitmap rotatedBitmap;
		
		try {
		    rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		    return b;
		}	
		
		// The source is recycled only when a different bitmap came back, because a returned source
		// must stay usable.
		if (b != rotatedBitmap) b.recycle();
		
		return rotatedBitmap;       
	}	    
    
    /**
     * Passes the message to log only when AppConstants.featureEnabled is set.
     */
    private void logDebug(String logString) {
        if (AppConstants.featureEnabled) {
            log(logString);
        }
    }
    
	/**
	 * Formats today's date for the date strip: "MMM d, yyyy" when the default locale's language
	 * code equals "en" (Locale.ENGLISH.toString()), whatever the country; otherwise "yyyy.M.d".
	 */
	private String formatDate() {
		String language = Locale.getDefault().getLanguage();
		
		String dateString = null;
		
		if (Locale.ENGLISH.toString().equals(language)) { 
			SimpleDateFormat sdfNow = new SimpleDateFormat("MMM d, yyyy");
			
			dateString = sdfNow.format(new Date());
		} else {
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.M.d");
			
			dateString = sdfNow.format(new Date());
		}
		
		return dateString;
	}

    
    /**
     * The body is empty, so every message passed in is discarded.
     */
    private void log(String msg) {
    }
    
}
