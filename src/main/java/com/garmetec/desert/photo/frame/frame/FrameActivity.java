/*
 * Photo-editing screen that decodes the image file named by the "ImageUri" extra and shows it
 * under a frame background. The user can drag, pinch and rotate the image, add stickers, apply
 * GPUImage filters and mirror it. Picker activities return an int "result" to onActivityResult,
 * which indexes frameResources or stickerResources. Filters always render from the unfiltered
 * sourceBitmap, and setupFilterGallery must create the shared renderer before any filter is
 * applied. Saving captures mainLayout's drawing cache as a JPEG, asks the media scanner to index
 * it, then hands the path to ShareActivity and finishes.
 */
package com.garmetec.desert.photo.frame.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garmetec.desert.photo.frame.ButtonBar;
import com.garmetec.desert.photo.frame.R;
import com.garmetec.desert.photo.frame.ShareActivity;
import com.garmetec.desert.photo.frame.Sticker.DeleteIconEvent;
import com.garmetec.desert.photo.frame.Sticker.DrawableSticker;
import com.garmetec.desert.photo.frame.Sticker.FlipIconEvent;
import com.garmetec.desert.photo.frame.Sticker.ScaleIconEvent;
import com.garmetec.desert.photo.frame.Sticker.Sticker;
import com.garmetec.desert.photo.frame.Sticker.StickerIcon;
import com.garmetec.desert.photo.frame.Sticker.StickerView;
import com.garmetec.desert.photo.frame.TextActivity;
import com.garmetec.desert.photo.frame.filter.FilterAdapter;
import com.garmetec.desert.photo.frame.filter.FilterFactory;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.Rotation;

/**
 * Acts as its own click listener for the toolbar buttons and as the item-click listener for the
 * filter Gallery.
 */
public class FrameActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    private static final String TAG = FrameActivity.class.getSimpleName();
	
	private Display display;
	private Point screenSize;
	/**
	 * Set in onCreate before the first decode; decodeSampledBitmap uses twice this value as its
	 * size limit.
	 */
	private int screenHeight;
	
	private ButtonBar toolbar; 	
	
	/**
	 * Static, so these always refer to the views of the most recently created instance; saveImage
	 * captures mainLayout.
	 */
	static RelativeLayout mainLayout;
	static ImageView mainImageView;
	private GPUImageRenderer renderer;
	/**
	 * Unfiltered base image: every filter renders from it, and the flip button replaces it with a
	 * mirrored copy.
	 */
	private Bitmap sourceBitmap;
	
	/**
	 * savedMatrix is a snapshot taken when a gesture starts; each move event rebuilds
	 * currentMatrix from that snapshot, so offsets are measured from the gesture start and never
	 * pile up across events.
	 */
	private Matrix savedMatrix = new Matrix();
	private Matrix currentMatrix = new Matrix();
	
    /**
     * Set by saveImage; its absolute path is passed on to ShareActivity.
     */
    public File outputFile = null;
	
	/**
	 * Current filter; setFilter compares its class with a newly picked filter to decide whether to
	 * re-render.
	 */
	private GPUImageFilter filter;
	
	/**
	 * Indexed directly by the "result" int from the frame picker (request code 2) and by index 0
	 * for the default frame in onCreate. Frames 36 to 88 fill indices 0 to 52, so a result of 53
	 * selects desert_frame_1. An index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	static Integer[] frameResources = {
			R.drawable.desert_frame_36,
			R.drawable.desert_frame_37,
			R.drawable.desert_frame_38,
			R.drawable.desert_frame_39,
			R.drawable.desert_frame_40,
			R.drawable.desert_frame_41,
			R.drawable.desert_frame_42,
			R.drawable.desert_frame_43,
			R.drawable.desert_frame_44,
			R.drawable.desert_frame_45,
			R.drawable.desert_frame_46,
			R.drawable.desert_frame_47,
			R.drawable.desert_frame_48,
			R.drawable.desert_frame_49,
			R.drawable.desert_frame_50,
			R.drawable.desert_frame_51,
			R.drawable.desert_frame_52,
			R.drawable.desert_frame_53,
			R.drawable.desert_frame_54,
			R.drawable.desert_frame_55,
			R.drawable.desert_frame_56,
			R.drawable.desert_frame_57,
			R.drawable.desert_frame_58,
			R.drawable.desert_frame_59,
			R.drawable.desert_frame_60,
			R.drawable.desert_frame_61,
			R.drawable.desert_frame_62,
			R.drawable.desert_frame_63,
			R.drawable.desert_frame_64,
			R.drawable.desert_frame_65,
			R.drawable.desert_frame_66,
			R.drawable.desert_frame_67,
			R.drawable.desert_frame_68,
			R.drawable.desert_frame_69,
			R.drawable.desert_frame_70,
			R.drawable.desert_frame_71,
			R.drawable.desert_frame_72,
			R.drawable.desert_frame_73,
			R.drawable.desert_frame_74,
			R.drawable.desert_frame_75,
			R.drawable.desert_frame_76,
			R.drawable.desert_frame_77,
			R.drawable.desert_frame_78,
			R.drawable.desert_frame_79,
			R.drawable.desert_frame_80,
			R.drawable.desert_frame_81,
			R.drawable.desert_frame_82,
			R.drawable.desert_frame_83,
			R.drawable.desert_frame_84,
			R.drawable.desert_frame_85,
			R.drawable.desert_frame_86,
			R.drawable.desert_frame_87,
			R.drawable.desert_frame_88,
			
			R.drawable.desert_frame_1,
			R.drawable.desert_frame_2,
			R.drawable.desert_frame_3,
			R.drawable.desert_frame_4,
		    R.drawable.desert_frame_5,
		    R.drawable.desert_frame_6,
			R.drawable.desert_frame_7,
			R.drawable.desert_frame_8,
			R.drawable.desert_frame_9,
			R.drawable.desert_frame_10,
		    R.drawable.desert_frame_11,
		    R.drawable.desert_frame_12,
			R.drawable.desert_frame_13,
			R.drawable.desert_frame_14,
			R.drawable.desert_frame_15,
			R.drawable.desert_frame_16,
		    R.drawable.desert_frame_17,
		    R.drawable.desert_frame_18,
			R.drawable.desert_frame_19,
			R.drawable.desert_frame_20,
			R.drawable.desert_frame_21,
			R.drawable.desert_frame_22,
			R.drawable.desert_frame_23,
			R.drawable.desert_frame_24,
			R.drawable.desert_frame_25,
			R.drawable.desert_frame_26,
			R.drawable.desert_frame_27,
			R.drawable.desert_frame_28,
			R.drawable.desert_frame_29,
		    R.drawable.desert_frame_30,
		    R.drawable.desert_frame_31,
			R.drawable.desert_frame_32,
			R.drawable.desert_frame_33,
			R.drawable.desert_frame_34,
		    R.drawable.desert_frame_35

	};
	
	/**
	 * Static so the static addSticker can reach it; it stays null until onCreate assigns it.
	 */
	private static StickerView stickerView;

	/**
	 * Indexed directly by the "result" int from the sticker picker (request code 3), so each
	 * position must line up with the entry the picker shows at that position.
	 */
	static Integer[] stickerResources = {
			R.drawable.new_stickers_1,
			R.drawable.new_stickers_2,
			R.drawable.new_stickers_3,
			R.drawable.new_stickers_4,
			R.drawable.new_stickers_5,
			R.drawable.new_stickers_6,
			R.drawable.new_stickers_7,
			R.drawable.new_stickers_3,
			R.drawable.new_stickers_4,
			R.drawable.new_stickers_5,
			R.drawable.new_stickers_6,
			R.drawable.new_stickers_7,
			R.drawable.new_stickers_8,
			R.drawable.new_stickers_9,
			R.drawable.new_stickers_10,
			R.drawable.new_stickers_11,
			R.drawable.new_stickers_12,
			R.drawable.new_stickers_13,
			R.drawable.new_stickers_14,
			R.drawable.new_stickers_15,
			R.drawable.new_stickers_16,
			R.drawable.new_stickers_17,
			R.drawable.new_stickers_18,
			R.drawable.new_stickers_19,
			R.drawable.new_stickers_20,
			R.drawable.new_stickers_21,
			R.drawable.new_stickers_22,
			R.drawable.new_stickers_23,
			R.drawable.new_stickers_24,
			R.drawable.new_stickers_25,
			R.drawable.new_stickers_26,
			R.drawable.new_stickers_27,
			R.drawable.new_stickers_28,

			R.drawable.stickers_1,
			R.drawable.stickers_2,
			R.drawable.stickers_3,
			R.drawable.stickers_4,
			R.drawable.stickers_5,
			R.drawable.stickers_6,
			R.drawable.stickers_7,
			R.drawable.stickers_8,
			R.drawable.stickers_9,
			R.drawable.stickers_10,
			R.drawable.stickers_11,
			R.drawable.stickers_12,
			R.drawable.stickers_13,
			R.drawable.stickers_14,
			R.drawable.stickers_15,
			R.drawable.stickers_16,
			R.drawable.stickers_17,
			R.drawable.stickers_18,
			R.drawable.stickers_19,
			R.drawable.stickers_20,
			R.drawable.stickers_21,
			R.drawable.stickers_22,
			R.drawable.stickers_23,
			R.drawable.stickers_24,
			R.drawable.stickers_25,
			R.drawable.stickers_26,
			R.drawable.stickers_27,
			R.drawable.stickers_28,
			R.drawable.stickers_29,
			R.drawable.stickers_30,
			R.drawable.stickers_31,
			R.drawable.stickers_32,
			R.drawable.stickers_33,
			R.drawable.stickers_34,
			R.drawable.stickers_35,
			R.drawable.stickers_36,
			R.drawable.stickers_37,
			R.drawable.stickers_38,
			R.drawable.stickers_39,
			R.drawable.stickers_40,
			R.drawable.stickers_41,
			R.drawable.stickers_42,
			R.drawable.stickers_43,
			R.drawable.stickers_44,
			R.drawable.stickers_45,
			R.drawable.stickers_46,
			R.drawable.stickers_47,
			R.drawable.stickers_48,
			R.drawable.stickers_49,
			R.drawable.stickers_50,
			R.drawable.stickers_51,
			R.drawable.stickers_52,
			R.drawable.stickers_53,
			R.drawable.stickers_54,
			R.drawable.stickers_55,
			R.drawable.stickers_56,
			R.drawable.stickers_57,
			R.drawable.stickers_58,
			R.drawable.stickers_59,
			R.drawable.stickers_60,
			R.drawable.stickers_61,
			R.drawable.stickers_62,
			R.drawable.stickers_63,
			R.drawable.stickers_64,
			R.drawable.stickers_65,
			R.drawable.stickers_66,
			R.drawable.stickers_67,
			R.drawable.stickers_68,
			R.drawable.stickers_69,
			R.drawable.stickers_70,
			R.drawable.stickers_71,
			R.drawable.stickers_72,
			R.drawable.stickers_73,
			R.drawable.stickers_74,
			R.drawable.stickers_75,
			R.drawable.stickers_76,
			R.drawable.stickers_77,
			R.drawable.stickers_78,
			R.drawable.stickers_79,



			R.drawable.smily_1,
			R.drawable.smily_2,
			R.drawable.smily_3,
			R.drawable.smily_4,
			R.drawable.smily_5,
			R.drawable.smily_6,
			R.drawable.smily_7,
			
			R.drawable.sticker_3,
			R.drawable.sticker_4,
			R.drawable.sticker_5,
			R.drawable.sticker_6,
			R.drawable.sticker_7,
			R.drawable.sticker_8,
			R.drawable.sticker_9,
			R.drawable.sticker_10,
			R.drawable.sticker_11,
			R.drawable.sticker_12,
			R.drawable.sticker_13,
			R.drawable.sticker_14,
			R.drawable.sticker_15,
			R.drawable.sticker_16,
			R.drawable.sticker_17,
			R.drawable.sticker_18,
			R.drawable.sticker_19,
			R.drawable.sticker_20,
			R.drawable.sticker_21,
			R.drawable.sticker_22,
			R.drawable.sticker_23,
			R.drawable.sticker_24,
			R.drawable.sticker_25
			};
	
	/**
	 * Returns every tool button to its _hover background and hides the filter gallery. Callers
	 * must reset first and then set their own button to _normal, or the reset would undo that
	 * highlight.
	 */
	private void resetButtonStates(){
		this.findViewById(R.id.btn_filter).setBackgroundResource(R.drawable.btn_effect_hover);
		this.findViewById(R.id.btn_flip).setBackgroundResource(R.drawable.btn_flip_hover);
		this.findViewById(R.id.btn_frame).setBackgroundResource(R.drawable.btn_frame_hover);
		this.findViewById(R.id.btn_sticker).setBackgroundResource(R.drawable.btn_sticker_hover);
		this.findViewById(R.id.btn_text).setBackgroundResource(R.drawable.btn_text_hover);
		this.findViewById(R.id.filterGallery).setVisibility(View.GONE);
	}
	
    /**
     * Requires onCreate to have assigned stickerView; before that, this call throws
     * NullPointerException.
     */
    public static void addSticker(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }
    
    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, reads only the dimensions. The
     * second decodes with a power-of-two inSampleSize. Example: with screenHeight 1920 the limit
     * is 3840, so 8000x6000 becomes 4000x3000 at scale 2, then 2000x1500 at scale 4, and the image
     * is decoded at 2000x1500.
     */
    private Bitmap decodeSampledBitmap(String imgPath) {
        int scale = 1;

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imgPath, o);
        int width = o.outWidth;
        int height = o.outHeight;

        // halve until both sides fit within twice the screen height
        while(width > screenHeight*2 || height > screenHeight*2) {
            width /= 2;
            height /= 2;
            scale *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // If the file cannot be read, BitmapFactory reports -1 for both sides, the loop never
        // runs, and this decode returns null.
        options.inSampleSize = scale;

        return BitmapFactory.decodeFile(imgPath, options);
    }
    
    /**
     * Only the Exit button finishes the activity; Cancel just closes the dialog.
     */
    private void confirmExit(){
    	new AlertDialog.Builder(this)
        .setMessage("Are you sure you want to exit?")
        .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	FrameActivity.this.finish();
            }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
            }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show();
    	
    }
    
    /**
     * Re-renders only when no filter is set or the new filter's class differs from the current
     * one. Picking the same filter class again is a no-op, and a null filter is ignored once one
     * is set.
     */
    private void setFilter(GPUImageFilter filter) {
        if (this.filter == null
                || (filter != null && !this.filter.getClass().equals(filter.getClass()))) {
            this.filter = filter;

            // Renders from sourceBitmap rather than from the displayed image, so a new filter
            // replaces the previous one instead of stacking on it.
            Bitmap filteredImage = applyFilterToBitmap(sourceBitmap);
            mainImageView.setImageBitmap(filteredImage);
        }
    }
	
	/**
	 * Gallery positions go through onItemClick to FilterFactory.createFilter. Starting with a
	 * plain GPUImageFilter means this.filter is non-null. It also creates this.renderer, whose
	 * flip flags applyFilterToBitmap reads, so this must run before any filter is picked.
	 */
	protected void setupFilterGallery() {
        final Gallery filterGallery = findViewById(R.id.filterGallery);
        filterGallery.setAdapter(new FilterAdapter(this));
        filterGallery.setOnItemClickListener(this);

        this.filter = new GPUImageFilter();
        this.renderer = new GPUImageRenderer(this.filter);
    }
	
    /**
     * Renders off screen into a PixelBuffer the size of the bitmap, using a throwaway renderer
     * that copies the flip flags of this.renderer. Afterwards the shared renderer is given the
     * current filter and sourceBitmap so both stay in step. Requires setupFilterGallery to have
     * created this.renderer.
     */
    public Bitmap applyFilterToBitmap(Bitmap bitmap) {
        GPUImageRenderer renderer = new GPUImageRenderer(filter);
        renderer.setRotation(Rotation.NORMAL, this.renderer.isFlippedHorizontally(), this.renderer.isFlippedVertically());
        // The buffer matches the bitmap's size, so the filtered result keeps the input's
        // dimensions.
        PixelBuffer pixelBuffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
        pixelBuffer.setRenderer(renderer);
        // The false recycle flag stops GPUImage from recycling the bitmap, which setFilter passes
        // as sourceBitmap and must stay usable.
        renderer.setImageBitmap(bitmap, false);

        // Reading the bitmap draws one frame through the filter and copies the pixels back.
        final Bitmap result = pixelBuffer.getBitmap();

        // Cleanup
        pixelBuffer.destroy();
        this.renderer.setFilter(filter);

        if (sourceBitmap != null)
            this.renderer.setImageBitmap(sourceBitmap, false);

        return result;
    }
	
	@SuppressLint("NewApi")
	protected void saveImage() {
        // The name carries the time down to the second, so two saves in the same second produce
        // the same name and the second overwrites the first.
        final String fileName = "PEraser" +
                new SimpleDateFormat("HH_mm_ss_dd_MM_yyyy").format(new Date()) + ".jpg";
        final String path = Environment.getExternalStorageDirectory().toString();
        // The mkdir result is not checked; an existing folder is fine.
        File file = new File(path + "/" + getString(R.string.app_name));
        file.mkdir();

        // Uses the external folder only when storage is mounted; otherwise it writes to a fixed
        // name in the app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            outputFile = new File(path + "/" + getString(R.string.app_name) + "/" + fileName);
            try {
                // Creates the empty file early. A failure here is only logged; the real write
                // below would fail too and show "Image not saved".
                new FileOutputStream(outputFile).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            outputFile = new File(getFilesDir(), "nature_frm_");
        }
        // Lays the layout out at its measured size and reads its drawing cache, so the capture
        // holds the frame, the transformed image and the stickers exactly as shown.
        mainLayout.setDrawingCacheEnabled(true);
        int w = mainLayout.getMeasuredWidth();
        int h = mainLayout.getMeasuredHeight();
        mainLayout.layout(0, 0, w, h);
        Bitmap bitmap = mainLayout.getDrawingCache(true);


        try {
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            // JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG,90,outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The cache is turned off on the failure path as well, before returning without
            // scanning or sharing.
            mainLayout.setDrawingCacheEnabled(false);
            Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
            return;
        }
        
        mainLayout.setDrawingCacheEnabled(false);
        Toast.makeText(this, String.format("Image save at %s/%s.",path + "/" + getString(R.string.app_name),fileName), Toast.LENGTH_LONG).show();
        try {
            // Asks the media scanner to index the new file so other apps can find it. The
            // completion callback does nothing.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {}
                    });
        } catch (Exception e) {
            Log.i("inCathc Block", "Hello welcome in catch blocke");
            System.out.println("error is=="+e);
    }


        // Passes the saved path to ShareActivity under "ImageUri" and finishes, so Back from
        // sharing does not return here.
        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
        intent.putExtra("ImageUri",outputFile.getAbsolutePath());
        startActivity(intent);
        finish();

    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			// After text editing, TextActivity is launched again without expecting a result, and
			// the method returns before toolbar.onAction.
			case 1:
				Intent intent = new Intent(this, TextActivity.class);
				intent.putExtra("activityCode", 4);
				this.startActivity(intent);
				return;
			case 2:
				// A missing "result" key reads as 0, which selects the first entry of the array.
				int frameCode = data.getExtras().getInt("result");
				findViewById(R.id.frameLayout).setBackgroundResource(frameResources[frameCode]);
				break;
			case 3:
				int stickerCode = data.getExtras().getInt("result");
				addSticker(ContextCompat.getDrawable(this, stickerResources[stickerCode]));
				break;
			default:
				return;
			}
			// Reached only from the frame and sticker cases.
			toolbar.onAction();
		}
	}
	
	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_filter: 
			resetButtonStates();
			// Shown after resetButtonStates, which had just hidden the gallery.
			this.findViewById(R.id.filterGallery).setVisibility(View.VISIBLE);
			this.findViewById(R.id.btn_filter).setBackgroundResource(R.drawable.btn_effect_normal);
			break;
		case R.id.btn_flip: 
			// Scaling x by -1 mirrors the image horizontally. createBitmap keeps the same width
			// and height, and the true argument turns on bilinear filtering.
			Matrix matrix =new Matrix();
			matrix.postScale(-1F, 1F);
			
			// The mirrored copy replaces sourceBitmap, so later filters render from the mirrored
			// image. What is shown right away is this unfiltered copy.
			sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
			
			mainImageView.setImageBitmap(sourceBitmap);
			
			resetButtonStates();
			this.findViewById(R.id.btn_flip).setBackgroundResource(R.drawable.btn_flip_normal);
			break;
		case R.id.btn_frame: 
			Intent frameIntent =  new Intent(this.getBaseContext(), FrameGridActivity.class);
			// SelectObjectCode carries the same value as the request code, and onActivityResult
			// matches on that code.
			frameIntent.putExtra("SelectObjectCode", 2);
			startActivityForResult(frameIntent,2);
			resetButtonStates();
			this.findViewById(R.id.btn_frame).setBackgroundResource(R.drawable.btn_frame_normal);
			break;
		case R.id.btn_sticker: 
			Intent stickerIntent =  new Intent(this.getBaseContext(), StickerRecyclerActivity.class);
			stickerIntent.putExtra("SelectObjectCode", 3);
			startActivityForResult(stickerIntent,3);
			resetButtonStates();
			this.findViewById(R.id.btn_sticker).setBackgroundResource(R.drawable.btn_sticker_normal);
			break;
		case R.id.btn_text: 
			Intent textIntent = new Intent(this, TextActivity.class);
			textIntent.putExtra("activityCode", 4);
			this.startActivityForResult(textIntent,1);
			resetButtonStates();
			this.findViewById(R.id.btn_text).setBackgroundResource(R.drawable.btn_text_normal);
			toolbar.onAction();
			break;
		case R.id.btn_save:
			// The sticker view is locked before saveImage runs, so the lock is already in effect
			// when mainLayout is captured.
			stickerView.setLocked(true);
			resetButtonStates();
			saveImage();
			toolbar.onAction();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_frame);
		
		toolbar = new ButtonBar(this);
		
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		int screenWidth;
		screenSize = new Point();
		// Display.getSize is used on API 13 and above; older versions fall back to getWidth and
		// getHeight.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {			
			display.getSize(screenSize);
			screenWidth = screenSize.x;
			screenHeight = screenSize.y;
		}else {			
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		
		mainLayout = findViewById(R.id.MainLayout);

		
		this.findViewById(R.id.btn_filter).setOnClickListener(this);
		this.findViewById(R.id.btn_flip).setOnClickListener(this);
		this.findViewById(R.id.btn_frame).setOnClickListener(this);
		this.findViewById(R.id.btn_sticker).setOnClickListener(this);		
		this.findViewById(R.id.btn_text).setOnClickListener(this);
		this.findViewById(R.id.btn_save).setOnClickListener(this);
		
		// Throws if the launching intent has no extras. The string passes through Uri.parse and
		// String.valueOf unchanged, so decodeFile treats it as a plain file path.
		sourceBitmap = decodeSampledBitmap(String.valueOf(Uri.parse(this.getIntent().getExtras().getString("ImageUri"))));	
		mainImageView = findViewById(R.id.mainImgview);
		mainImageView.setImageBitmap(sourceBitmap);
		// The listener writes the image matrix on every touch event; the matrix fields start as
		// identity.
		mainImageView.setOnTouchListener(new MatrixTouchListener());

		this.findViewById(R.id.frameLayout).setEnabled(false);
		// Index 0 is the default frame, desert_frame_36.
		this.findViewById(R.id.frameLayout).setBackgroundResource(frameResources[0]);
		
		// Must run before any filter pick, because it creates this.filter and this.renderer.
		setupFilterGallery();
		
		// From here on, the static addSticker works.
		stickerView = findViewById(R.id.sticker_view);

        // Each icon is given the event its corner control fires.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.mipmap.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.mipmap.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ScaleIconEvent());

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.mipmap.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipIconEvent());

        
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
		// Every callback only logs or does nothing; sticker state is kept inside StickerView.
		stickerView.setOnStickerOperationListener(new StickerView.StickerListener() {
            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                
            }

            @Override
            public void onDoubleTapped(Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }
        });
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The gallery position picks the filter; setFilter drops repeats of the current filter
        // class.
        setFilter(FilterFactory.createFilter(this, position));
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Three touch modes: 0 means no gesture, 1 means a one-finger drag, and 2 means a two-finger
	 * pinch and rotate. Every mode works from savedMatrix, captured when the gesture starts.
	 */
	class MatrixTouchListener implements View.OnTouchListener {

        int touchMode = 0;
        PointF startPoint = new PointF();
        PointF midPoint = new PointF();
        /**
         * Baseline distance between the two fingers, replaced on each ACTION_POINTER_DOWN.
         */
        float startSpacing = 1f;
        private float startRotation;

        private ImageView targetView;

        /**
         * Distance between the first two pointers; pointers at (0,0) and (30,40) give 50.
         */
        private float getSpacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Angle in degrees, from -180 to 180, of the line between the first two pointers; a dx of
         * 10 and a dy of 10 give 45.
         */
        private float getRotation(MotionEvent event) {
            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }

        /**
         * Writes the midpoint into the given PointF instead of allocating a new one.
         */
        private void calcMidPoint(PointF point, MotionEvent event) {
            point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event
                    .getY(1)) / 2);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // The cast holds because the listener is attached only to mainImageView.
            targetView = (ImageView) view;

            // Masking removes the pointer index bits, so second-finger down and up events match
            // the POINTER cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(currentMatrix);
                    startPoint.set(event.getX(), event.getY());

                    touchMode = 1;
                    break;

                case MotionEvent.ACTION_UP:

                // ACTION_UP falls through to here. Lifting either finger ends the gesture, and a
                // remaining finger does nothing until a new ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // Records the angle, the distance and the midpoint when the second finger
                    // lands, and snapshots the matrix so the pinch starts from the current
                    // position.
                    startRotation = getRotation(event);
                    startSpacing = getSpacing(event);
                    savedMatrix.set(currentMatrix);
                    calcMidPoint(midPoint, event);
                    touchMode = 2;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        currentMatrix.set(savedMatrix);
                        // Moves the image by the total offset from the down point, applied to the
                        // snapshot.
                        currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
                                - startPoint.y);
                    } else if (touchMode == 2) {
                        float endSpacing = getSpacing(event);
                        currentMatrix.set(savedMatrix);
                        // Scaling is skipped below a 10-pixel spread, where tiny distances would
                        // give extreme ratios. Example: a start of 100 and a current 150 give a
                        // scale of 1.5 around the midpoint.
                        if (endSpacing > 10) {
                            float scale = endSpacing / startSpacing;
                            currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);


                        }
                        float currentRotation = getRotation(event);
                        float rotationDelta = currentRotation - startRotation;
                        // Rotation turns about the view's centre (integer halves of its measured
                        // size), not the fingers' midpoint.
                        currentMatrix.postRotate(rotationDelta, targetView.getMeasuredWidth() / 2,
                                targetView.getMeasuredHeight() / 2);
                    }
                    break;
            }
            // Applied after every event, including down and up, so the view always shows
            // currentMatrix.
            targetView.setImageMatrix(currentMatrix);

            // Returning true consumes ACTION_DOWN, so the view keeps receiving the later move and
            // up events of the gesture.
            return true;
        }

    }

}
