/*
 * Runs the camera screen. It asks for camera, location and storage permissions, restores the
 * address fields from preferences into static strings, and lays a control overlay over the camera
 * preview, with one listener class per control. The camera exists only while the preview surface
 * does: it is opened and configured in surfaceCreated, restarted in surfaceChanged and released in
 * surfaceDestroyed. The statics are the state shared with the listeners: address fields, user
 * name, GPS location, preferences, the GPS checkbox and the zoom bar.
 */
package com.gartavo.fotoemlak;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Fotoemlak extends Activity implements SurfaceHolder.Callback {

	/**
	 * Set in onCreate; SaveAddressListener writes the address fields through it.
	 */
	public static SharedPreferences preferences;

	public static LocationManager locationManager;
	/**
	 * Latest fix from LocationUpdateListener. It is null until a fix arrives, and it is reset to
	 * null in onCreate and when GPS is switched back on.
	 */
	public static Location location;

	/**
	 * Checked in onRequestPermissionsResult to pick out this activity's own request.
	 */
	private static int permissionRequestCode = 1;

	/**
	 * Non-null only between surfaceCreated and surfaceDestroyed; the zoom listener checks for null
	 * before using it.
	 */
	public Camera camera;
	SurfaceView preview;
	SurfaceHolder previewHolder;
	Button captureButton;

	ImageView previewImage;
	ImageView gpsStatusImage;
	ImageView infoImage;
	ImageView aboutImage;

	TextView resolutionText;
	TextView filePathText;
	TextView coordinatesText;

	Context context; // Kaydetme mesajı için
	public static CheckBox gpsLocationCheckBox;
	public static SeekBar zoomBar;

	/**
	 * Absolute path of the last photo, set by PictureSavedCallback before it writes the bytes.
	 */
	public String filePath; // Galeri için

	LayoutInflater inflater = null;

	LocationUpdateListener locationListener;

	/**
	 * True only after surfaceChanged has started the preview, so the next surfaceChanged stops it
	 * first.
	 */
	boolean previewRunning = false;

	/**
	 * These placeholders are used in file names until preferences or the address dialog supply
	 * values. Province is set only from geocoding and is not part of the name.
	 */
	public static String province = "İL";
	public static String district = "İLÇE";
	public static String neighborhood = "MAHALLE";
	public static String block = "ADA";
	public static String parcel = "PARSEL";

	/**
	 * Filled in by createPhotoFile on each shot, either from the current fix or with placeholder
	 * words when there is none.
	 */
	public static String latitude = "";
	public static String longitude = "";

	public static String userName = "User";

	final String gpsOnText = "GPS Açık";
	final String gpsOffText = "GPS Kapalı";

	View.OnClickListener captureClickListener = new ShutterClickListener(this);
	/**
	 * Built in surfaceCreated; takePicture hands the JPEG bytes to it.
	 */
	Camera.PictureCallback pictureCallback;

	private Camera.PictureCallback createPictureCallback() {
		return new PictureSavedCallback(this);
	}

	// Fotoğraf dosyası oluştur
	static File createPhotoFile() {
		File photoDir = new File("/sdcard/", "FOTO EMLAK");
		// Returns null when the folder neither exists nor can be made; PictureSavedCallback then
		// reports the failure instead of writing.
		if (!photoDir.exists() && !photoDir.mkdirs()) {
			return null;
		} else {
			// Local time to the second, as year-month-day_hour-minute-second.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			// Coordinates come from the static fix, so a name carries the last fix received,
			// however old it is.
			if (Fotoemlak.location != null) {
				latitude = String.valueOf(Fotoemlak.location.getLatitude());
				longitude = String.valueOf(Fotoemlak.location.getLongitude());
			} else {
				latitude = "ENLEM";
				longitude = "BOYLAM";
			}

			// With preference defaults and no fix, the name is
			// İLÇE_MAHALLE_ADA_PARSEL_ENLEM_BOYLAM_KULLANICI ADI_ followed by the timestamp and
			// .jpg.
			return new File(photoDir.getPath() + File.separator + district + "_" +
					                          neighborhood + "_" + block + "_" + parcel + "_" +
					                          latitude + "_" + longitude + "_" + userName +
					                           "_" + timeStamp + ".jpg");
		}
	}

	// Önizlemeyi yeniden başlat
	public void restartPreview() {
		// Called after every shot because takePicture leaves the preview stopped. Exceptions from
		// either step are swallowed, so a call with nothing running only enables the shutter again,
		// which starts disabled in the layout and is disabled by ShutterClickListener for each shot.
		if (this.previewHolder.getSurface() != null) {

			// önceki ekranı durdur
			try {
				this.camera.stopPreview();
			} catch (Exception e) { }

			// Yeni ekranı başlat
			try {

				this.camera.setPreviewDisplay(this.previewHolder);
				this.camera.startPreview();

			} catch (Exception e) { }
		}
		// Runs whether or not a surface exists, so the shutter is turned back on after each shot.
		this.captureButton.setEnabled(true);
	}

	// Ekran dönmelerinde düzeltme
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// No camera is open while its permission is refused or the surface is gone.
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		// In portrait, both the preview and the saved JPEG rotation are set to 90 degrees; in
		// landscape, both are set to 0.
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			//  ekran dönme düzeltme
			camera.setDisplayOrientation(90);
			parameters.setRotation(90);
		} else {
			//  ekran dönme düzeltme
			camera.setDisplayOrientation(0);
			parameters.setRotation(0);
		}
		// The rotation in the parameters takes effect only once they are written back to the
		// camera.
		camera.setParameters(parameters);

	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// If any one of the five permissions is missing, all five are requested. The answer
		// arrives later in onRequestPermissionsResult while onCreate carries on.
		if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED ||
				ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED ||
				ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
				ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
					permissionRequestCode);
		}

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		preferences.getString("IL", "default");

		// Saved values replace the placeholder defaults; these keys match the ones
		// SaveAddressListener writes.
		district = preferences.getString("info_ilce", "İLÇE");
		neighborhood = preferences.getString("info_mahalle", "MAHALLE");
		block = preferences.getString("info_ada", "ADA");
		parcel = preferences.getString("info_parsel", "PARSEL");
		userName = preferences.getString("info_user", "KULLANICI ADI");

		context = this;
		preview = findViewById(R.id.camerapreview);
		// Hidden, the preview gets no surface, so surfaceCreated opens no camera until
		// onRequestPermissionsResult shows it.
		if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
			preview.setVisibility(View.INVISIBLE);
		}
		previewHolder = preview.getHolder();
		previewHolder.addCallback(this);

		inflater = LayoutInflater.from(getBaseContext());
		// The control layout is inflated on its own and added over main's content at full size, so
		// the controls sit on top of the preview.
		View overView = inflater.inflate(R.layout.control, null);
		ViewGroup.LayoutParams layoutParamsControl
				= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.addContentView(overView, layoutParamsControl);

		captureButton = findViewById(R.id.button_capture);
		// The listener comes from a field initializer, so it already exists at this point.
		captureButton.setOnClickListener(captureClickListener);

		coordinatesText = findViewById(R.id.textView_koordinat);
		filePathText = findViewById(R.id.textView_dosya_yolu);

		coordinatesText.setTextColor(Color.RED);
		filePathText.setTextColor(Color.BLUE);

		aboutImage = findViewById(R.id.imageView_about);
		aboutImage.setOnClickListener(new AboutClickListener(this));

		infoImage = findViewById(R.id.imageView_info);
		infoImage.setOnClickListener(new AddressInfoClickListener(this));

		previewImage = findViewById(R.id.imageView_onizleme);
		previewImage.setOnClickListener(new PreviewImageClickListener(this));

		zoomBar = findViewById(R.id.camera_zoom);
		zoomBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));

		gpsStatusImage = findViewById(R.id.imageView_gps_durum);
		gpsStatusImage.setOnClickListener(new GpsSettingsClickListener(this));

		gpsLocationCheckBox = findViewById(R.id.checkBox_gps_konum_bilgisi_aktar);

		location = null;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The coordinates text and GPS checkbox stay hidden until LocationUpdateListener geocodes
		// a fix.
		coordinatesText.setVisibility(CheckBox.INVISIBLE);
		gpsLocationCheckBox.setVisibility(CheckBox.INVISIBLE);

		// The icon shows GPS state only at start; LocationUpdateListener changes it when the
		// provider is switched on or off.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {
			gpsStatusImage.setImageResource(R.drawable.gps_on);
		} else {
			gpsStatusImage.setImageResource(R.drawable.gps_off);
		}

		locationListener = new LocationUpdateListener(this);
		// Zero minimum time and distance: every GPS update reaches the listener, which geocodes
		// each time. Without the permission onRequestPermissionsResult asks for them once granted.
		if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the updates onCreate or onRequestPermissionsResult asked for.
		locationManager.removeUpdates(locationListener);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == permissionRequestCode) {
			// Only the first result, CAMERA by the order requested, decides the message; a cancelled
			// request gives no results.
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "Gerekli izinler verilmedi", Toast.LENGTH_LONG).show();
			} else {
				preview.setVisibility(View.VISIBLE);
			}
			if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// Stops a preview this method started before restarting it on the changed surface.
		if (previewRunning) {
			camera.stopPreview();
			previewRunning = false;
		}

		if (camera != null) {
			try {
				camera.setPreviewDisplay(previewHolder);
				camera.startPreview();
				previewRunning = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// restartPreview stops and starts the preview once more and re-enables the shutter, so it
		// also runs while camera is null.
		restartPreview();

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the first back-facing camera each time the surface appears. surfaceDestroyed
		// releases it, so the two must stay paired.
		camera = Camera.open();

		Camera.Parameters parameters = camera.getParameters();
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			//  ekran dönme düzeltme
			camera.setDisplayOrientation(90);
			parameters.setRotation(90);
		} else {
			//  ekran dönme düzeltme
			camera.setDisplayOrientation(0);
			parameters.setRotation(0);
		}

		// The bar's range equals the camera's zoom steps, so ZoomSeekBarListener passes the bar's
		// progress straight to setZoom.
		zoomBar.setMax(parameters.getMaxZoom()); // Max zoom değer değişikliği için
		zoomBar.setProgress(parameters.getZoom()); // Zoom başlangıç değeri için

		// Takes the first listed size, then moves to any size larger in both width and height. For
		// example, if 4000x3000 comes first, 4160x3120 replaces it, but 4608x2592 does not,
		// because its height is smaller.
		Camera.Size biggestSize = parameters.getSupportedPictureSizes().get(0);

		for (Camera.Size size : parameters.getSupportedPictureSizes()) {
			if ((size.width > biggestSize.width) && (size.height > biggestSize.height)) {
				biggestSize = size;
			}
		}

		parameters.setPictureSize(biggestSize.width, biggestSize.height);
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);

		// GPS tags are cleared here; ShutterClickListener sets fresh ones before each shot.
		parameters.removeGpsData();

		camera.setParameters(parameters);

		// Rebuilt on every surface creation, after the camera has been configured.
		this.pictureCallback = createPictureCallback();

		resolutionText = findViewById(R.id.textView_cozunurluk);
		// Shows the chosen size, for example 4160x3120.
		resolutionText.setText(String.valueOf(biggestSize.width) + "x" + biggestSize.height);

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released and nulled so onConfigurationChanged and the zoom listener see no
		// camera; the next surfaceCreated opens it again.
		camera.stopPreview();
		// stop the preview
		camera.release();
		// release the camera
		camera = null;
		previewRunning = false;
	}

}
