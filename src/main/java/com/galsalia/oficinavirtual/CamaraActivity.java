/*
 * Runs a camera screen that shows a live preview on a SurfaceView, takes a JPEG and returns its
 * file path as the activity result. onStart binds the views and, once camera permission is
 * granted, calls presentCamera, which opens and configures the camera and registers the activity
 * as the surface callback. The surface callbacks restart the preview when the surface changes and
 * release the camera when it goes away. capturePhoto hands the shot to myPictureTmp, which keeps
 * the bytes, writes them to a temporary file and shows a rotated preview; savePhoto then renames
 * that file to the final name and finishes. presentResource switches between showing mUrlPhoto in
 * the image view and reopening the live camera, with the edit and undo buttons parking and
 * restoring that URL in preferences.
 */
package com.galsalia.oficinavirtual;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.ui.TouchImageView;
import com.galsalia.oficinavirtual.utils.CameraOperationsUtils;
import com.galsalia.oficinavirtual.utils.Logger;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as its own surface callback and click listener; presentCamera registers the surface
 * callback and releaseCamera removes it, so the surface callbacks only fire while a camera is
 * held.
 */
public class CamaraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    public static final String ARG_LOCATION_PAGER = "location_in_pager";
    public static final String ARG_URL_PHOTO  = "url_photo";
    public static final String ARG_IS_SINC  = "url_is_sinc";
    public static final String ARG_FILE_NAME = "nombre";

    /**
     * Bundle key under which fotocaptured survives recreation, for example on rotation.
     */
    private static final String STATE_PHOTO_CAPTURED = "STATE_PHOTO_CAPTURED";
    private static final String FILE_EXTENSION = ".jpg";
    /**
     * Both limits go as the first two arguments to each CameraOperationsUtils size picker, in
     * presentCamera and in surfaceChanged.
     */
    private static final int MAX_HEIGHT_PHOTO = 2000;
    private static final int MAX_WIDTH_PHOTO = 2000;
    /**
     * Views que contienen la informacion del formulario
     */
    private ImageButton buttonTakePhoto;
    private Button buttonPhotoEdit;
    private Button buttonUndoPhoto;
    private CheckBox cbFlash;

    /**
     * Raw JPEG bytes from the last picture callback; savePhoto treats null or zero length as a
     * failed capture.
     */
    private byte[] mDataPhotoCaptured;
    private View frameTakePhoto;
    private View frameConfirmPhoto;
    private SurfaceView svPreview;

    /**
     * When false, presentPhotoView treats mUrlPhoto as a local file path and turns it into a file
     * URI; when true, the string goes to the image loader as is.
     */
    private boolean isSinc;

    private MediaPlayer mCameraSound;
    private TouchImageView ivPhoto;

    private int mLocationInPager;
    private String mUrlPhoto;
    private String mFileName;

    private DisplayImageOptions mUILOptions;
    private ImageLoader mImageLoader;
    private View rootView;

    private ArrayList<String> imagenesTest;

    /**
     * Shared by presentCamera, surfaceCreated and capturePhoto. It is re-read from the camera each
     * time a camera is opened, so settings changed here only take effect after setParameters.
     */
    public Camera.Parameters mParams;
    private Camera mCamera;
    /**
     * Reset to false in every onCreate; surfaceChanged shows the saved file instead of the live
     * preview only when this and fotocaptured are both true.
     */
    static boolean rotateCamera = false;
    /// configuracion de la camara
    SurfaceHolder mSurfaceHolder;

    /**
     * Set at the end of surfaceChanged so the next surface change stops the running preview before
     * reconfiguring it; presentResource clears it because it releases the camera.
     */
    boolean mPreviewRunning = false;
    /**
     * Final image file in the images directory, named from the intent extra; rebuilt on each
     * onStart.
     */
    private Uri mUriFilePath;
    /**
     * Fixed temporary file that every capture overwrites before savePhoto renames it.
     */
    private Uri mUriFileTmp;
    boolean isCapture = false;

    private Toolbar toolbar;

    /**
     * Becomes true only after savePhoto accepts a capture, and is written to and restored from the
     * saved state bundle.
     */
    private boolean fotocaptured = false;

    /**
     * Request code checked in onRequestPermissionsResult to match the camera permission answer.
     */
    private final int MY_PERMISSIONS_REQUEST_CAMERA = 452;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // With a "nombreIMG" extra of "casa" the name becomes "casa.jpg". With no extras at all it
        // stays empty, and with extras but no such key getString gives null, so the name is
        // "null.jpg".
        mFileName =  extras != null ? extras.getString("nombreIMG") + ".jpg" : "";

        System.out.println("La imagen a trabajar será ---> " + mFileName + " <---");
        rotateCamera = false;

        //Verificamos si la app nos provee de un saved state para asignarlo a una variable local
        if(savedInstanceState != null){
            fotocaptured = savedInstanceState.getBoolean(STATE_PHOTO_CAPTURED);
        } else{
            fotocaptured = false;
        }
        // Only the layout is set here; views, listeners and the camera are set up in onStart, so
        // each return to the foreground rebinds them.
        setContentView(R.layout.camara_activity);
    }
    /**
     * Asks before leaving without saving. The listener given to the dialog releases the camera,
     * reports RESULT_CANCELED with an empty intent and finishes the activity.
     */
    public void confirmarSalida(){

        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setMensaje("¿Segura que deseas salir sin Guardar la imagen?");
        alertDialog.setIsConfirm(true);
        alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseCamera();
                Intent resultIntent = new Intent();
                // An embedded activity reports through its parent, because the parent's result is
                // the one its caller receives.
                if(getParent()==null){
                    setResult(RESULT_CANCELED, resultIntent);
                }else {
                    getParent().setResult(RESULT_CANCELED, resultIntent);
                }
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog.show();
    }
    @Override
    public void onBackPressed() {
        // Do nothing
    }
    @Override
    protected void onStart() {
        super.onStart();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_back));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmarSalida();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Adjuntar foto del domicilio");

        System.out.println("La imagen a trabajar será ---> " + mFileName + " <---");
        System.out.println(" La variable -> "  + isCapture);
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int mScreenType = display.getOrientation();
        System.out.println("La pantalla -> " + mScreenType);
        mUriFilePath = Uri.fromFile(new File(Utils.getDirectoryImages(SessionBean.getInstance().getApplicationContext()), mFileName));
        mUriFileTmp = Uri.fromFile(new File(Utils.getDirectoryImages(SessionBean.getInstance().getApplicationContext()), "foto_tmp.jpg"));
        //Crando la interfaz
        rootView = findViewById(R.id.RootView);
        svPreview = (SurfaceView) findViewById(R.id.camera_preview);
        buttonPhotoEdit = (Button) findViewById(R.id.buttonPhotoEdit);
        buttonUndoPhoto = (Button) findViewById(R.id.buttonUndoPhoto);
        ivPhoto = (TouchImageView) findViewById(R.id.ivPhoto);
        frameTakePhoto = findViewById(R.id.frameTakePhoto);
        cbFlash = (CheckBox) findViewById(R.id.cbFlash);
        buttonTakePhoto = (ImageButton) findViewById(R.id.buttonTakePhoto);
        frameConfirmPhoto = findViewById(R.id.frameConfirmPhoto);
        Button buttonTakeAnother = (Button) findViewById(R.id.buttonTakeAnother);
        Button buttonSave = (Button) findViewById(R.id.buttonSave);
        //Asignación de eventos
        buttonTakePhoto.setOnClickListener(this);
        buttonTakeAnother.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
        buttonPhotoEdit.setOnClickListener(this);
        buttonUndoPhoto.setOnClickListener(this);

        // The loader is a process-wide singleton, so it is set up with the default configuration
        // only on first use.
        mImageLoader = ImageLoader.getInstance();
        if(!mImageLoader.isInited())
            mImageLoader.init(ImageLoaderConfiguration.createDefault(SessionBean.getInstance().getApplicationContext()));

        // With memory and disk caching off, each display decodes the file again, so a photo
        // overwritten at the same path shows its new contents.
        mUILOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_cargando)
                .showImageForEmptyUri(R.drawable.ico_seleccionar_imagen)
                .showImageOnFail(R.drawable.ico_seleccionar_imagen)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        // Before Android M the permission is granted at install time. From M on, when it is
        // missing, presentCamera is deferred to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(CamaraActivity.this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted, request it
                ActivityCompat.requestPermissions(CamaraActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }else{
                // Permission has already been granted
                presentCamera();
            }
        }else{
            presentCamera();
        }
    }


    //Guardando el resource cuando se cambie la orientacion de la vista
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //Salvando la foto
        outState.putBoolean(STATE_PHOTO_CAPTURED, fotocaptured);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens only when the first result is a grant; if the user denies, the screen
        // stays without a preview.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presentCamera();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the camera so the device is free for other apps once this screen is gone.
        super.onDestroy();
        unbindDrawables(rootView);
        releaseCamera();
        System.gc();
    }

    //Evento de click para los botones de la pantalla
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonTakePhoto:
                //Se envia a capturar la foto
                hideFrameButtons();
                hideButtonUndoPhoto();
                capturePhoto();
                break;
            case R.id.buttonUndoPhoto:
                // Restores the URL parked by the edit button. If nothing was parked, it is null
                // and presentResource reopens the camera instead of the image.
                mUrlPhoto = getPendingUrlPhoto();
                hideFrameButtons();
                presentResource();
                break;
            case R.id.buttonTakeAnother:
                // mUrlPhoto is left as it is, so this reopens the camera only when no photo URL is
                // set.
                presentResource();
                showFrameTakePhoto();
                break;
            case R.id.buttonSave:
                //Se envia a guardar la foto
                savePhoto();
                break;
            case R.id.buttonPhotoEdit:
                // Parks the current URL and nulls the field, so presentResource opens the camera
                // while the undo button offers the way back to the parked photo.
                savePendingUrlPhoto();
                showFrameTakePhoto();
                hideButtonEditPhoto();
                showButtonUndoPhoto();
                presentResource();

                break;
        }
    }





    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.e("CamaraMateo", "Cambiando algo en la superficie");

        Camera.Parameters params;
        if (mPreviewRunning) {
            mCamera.stopPreview();
        }

        params = mCamera.getParameters();

        Camera.Size cs = CameraOperationsUtils.getBestPreviewSize(MAX_WIDTH_PHOTO, MAX_HEIGHT_PHOTO, mParams);
        int widthPhoto = cs.width;
        int heightPhoto = cs.height;
        cs = CameraOperationsUtils.getBestCameraSize(MAX_WIDTH_PHOTO, MAX_HEIGHT_PHOTO, mParams);
        int width = cs.width;
        int height = cs.height;

        System.out.println("Final Img size " + widthPhoto + " x " + heightPhoto);
        mParams.setPictureSize(width, height);
        mParams.setPreviewSize(widthPhoto, heightPhoto);


        mCamera.setParameters(params);
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int mScreenType = display.getOrientation();
        // Maps the display rotation to a preview angle: rotation 0, as on a phone held upright,
        // gives 90 degrees; rotation 3 gives 180; any other value gives 0.
        if (mScreenType == 0) {
            mCamera.setDisplayOrientation(90);
        } else if (mScreenType == 3) {
            mCamera.setDisplayOrientation(180);
        } else {
            mCamera.setDisplayOrientation(0);
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        mCamera.startPreview();

        // After a saved capture, when rotateCamera is set, the live preview is stopped and the
        // saved final file is drawn as the surface background instead.
        if(rotateCamera && fotocaptured)
        {
            mCamera.stopPreview();
            System.out.println("Se mostrara " + mUriFilePath.getPath());
            svPreview.setBackgroundDrawable(Drawable.createFromPath(mUriFilePath.getPath()));
            buttonTakePhoto.setEnabled(true);
        }

        mPreviewRunning = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Logger.e("Creando algo en la superficie");

        if(mCamera==null){
            mCamera = Camera.open();
        }
        mParams = mCamera.getParameters();
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        Logger.e("Destruyendo la superficie");

        if(mCamera!=null){

            releaseCamera();
        }
    }



    /**
     * Applies the flash choice and a JPEG rotation that follows the same display-rotation mapping
     * as the preview, pushes them with setParameters, then starts the asynchronous capture. The
     * picture itself arrives later in myPictureTmp. Any exception is only printed, leaving the
     * button frames hidden.
     */
    public void capturePhoto() {
        try {
            if (cbFlash.isChecked()) {
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            } else
            {
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            mCamera.setErrorCallback(errorCamara);
            Display getOrient = getWindowManager().getDefaultDisplay();
            int mScreenType = getOrient.getOrientation();
            if(mScreenType == 0){
                mParams.setRotation(90);
            } else if (mScreenType == 3) {
                mParams.setRotation(180);
            }else {
                mParams.setRotation(0);
            }
            mCamera.setParameters(mParams);
            // Only the JPEG callback is supplied; the shutter sound is played separately by
            // shootSoundTakePhoto right after.
            mCamera.takePicture(null, null, myPictureTmp);
            shootSoundTakePhoto();
            showFrameConfirmPhoto();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the last capture only if its bytes are present and non-empty. It renames the
     * temporary file to the final name, returns that path in the "path" extra with RESULT_OK and
     * finishes. Any failure shows a toast and brings the camera and take-photo frame back.
     */
    public void savePhoto(){
        try {
            //Guardando la foto
            if(mDataPhotoCaptured != null){
                if(mDataPhotoCaptured.length > 0){

                    try {
                        buttonTakePhoto.setEnabled(true);

                        fotocaptured = true;

                        hideFrameButtons();
                        showButtonEditPhoto();
                        File fileTmp = new File(mUriFileTmp.getPath());
                        File fileFinal = new File(mUriFilePath.getPath());

                        if(fileFinal.exists()) Logger.e("existe fileFinal");
                        System.out.println("Buscar la img --> " + fileFinal.getAbsolutePath());
                        if(fileTmp.exists() ){
                            System.out.println("Si existe la imagen temporal y se va a renombrar ");

                            // An existing final file is deleted first so the rename has a free
                            // target; a retake for the same name replaces the earlier photo.
                            if(fileFinal.exists()){
                                System.out.println("Ya existia la imagen final y se va a eliminar para poder crearla");
                                fileFinal.delete();
                            }

                            if(fileTmp.renameTo(fileFinal))
                            {

                                System.out.println("Se cambio correctamente la imagen");

                            }

                        }


                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("path",fileFinal.getAbsolutePath());
                        isCapture = true;
                        if(getParent()==null){
                            setResult(RESULT_OK, resultIntent);
                        }else {
                            getParent().setResult(RESULT_OK, resultIntent);
                        }
                        finish();
                    } catch( Exception e ) {
                        e.printStackTrace();
                        Toast.makeText(SessionBean.getInstance().getApplicationContext(), "No se pudo capturar la imagen correctamente", Toast.LENGTH_SHORT).show();
                        presentCamera();
                        showFrameTakePhoto();
                    }
                } else{
                    Toast.makeText(SessionBean.getInstance().getApplicationContext(), "No se pudo capturar la imagen correctamente", Toast.LENGTH_SHORT).show();
                    presentCamera();
                    showFrameTakePhoto();
                }
            } else{
                Toast.makeText(SessionBean.getInstance().getApplicationContext(), "No se pudo capturar la imagen correctamente", Toast.LENGTH_SHORT).show();
                presentCamera();
                showFrameTakePhoto();
            }
        }catch (Exception e){
            showFrameTakePhoto();
            e.printStackTrace();
            Toast.makeText(SessionBean.getInstance().getApplicationContext(), "Hubo un error capturando la imagen, por favor intente nuevamente", Toast.LENGTH_SHORT).show();
            mCamera.stopPreview();

            unbindDrawables(rootView);
        }

    }

    /**
     * Enciende la camara y se le pasa la vista que se mostrará
     */
    private void presentCamera() {
        //Empezamos a usar la camara.
        if(mCamera==null)
        {
            try {
                mCamera = Camera.open(0);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if( mCamera == null)
            {
                Toast.makeText(this, "No hay cámara disponible", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        mParams = mCamera.getParameters();
        try {
            Camera.Size cs = CameraOperationsUtils.getBestPreviewSize(MAX_WIDTH_PHOTO, MAX_HEIGHT_PHOTO, mParams);
            int widthPhoto = cs.width;
            int heightPhoto = cs.height;
            cs = CameraOperationsUtils.getBestCameraSize(MAX_WIDTH_PHOTO, MAX_HEIGHT_PHOTO, mParams);
            int width = cs.width;
            int height = cs.height;
            mParams.setPictureSize(width, height);
            mParams.setPreviewSize(widthPhoto, heightPhoto);
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            if(SessionBean.getInstance().isPortrait()){
                final int mScreenType = display.getOrientation();

                if(mScreenType == 0)
                {
                    mCamera.setDisplayOrientation(90);
                } else if (mScreenType == 3) {
                    mCamera.setDisplayOrientation(180);
                }else {
                    mCamera.setDisplayOrientation(0);
                }
            }

            mCamera.setParameters(mParams);
            mCamera.startPreview();

            mSurfaceHolder = svPreview.getHolder();
            mSurfaceHolder.addCallback(this);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            svPreview.refreshDrawableState();
            // Clears any captured image drawn as the background by the picture callback or
            // surfaceChanged, so the live preview shows through.
            svPreview.setBackgroundDrawable(null);

            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }catch (RuntimeException e)
        {
            e.printStackTrace();
            Toast.makeText(SessionBean.getInstance().getApplicationContext(), "La captura se tardó más de lo normal", Toast.LENGTH_SHORT).show();
            mCamera.stopPreview();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SessionBean.getInstance().getApplicationContext(), "Error en camara", Toast.LENGTH_SHORT).show();
        }
    }

    // Guarda la foto en el archivo temporal y la muestra rotada segun su orientacion EXIF
    private final Camera.PictureCallback myPictureTmp = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Kept before the file write, so savePhoto sees the bytes even if writing the
            // temporary file fails.
            mDataPhotoCaptured = data;
            try {
                File pictureFile = new File(mUriFileTmp.getPath());
                System.out.println("Se va a crear el archivo temporal --> " + pictureFile.getPath() + " leng " + data.length );
                FileOutputStream fos = new FileOutputStream(mUriFileTmp.getPath());
                fos.write(data);
                fos.close();

                // The orientation is read back from the file just written; without the tag it
                // stays 0, which matches no case below.
                int orientation = ExifInterface.ORIENTATION_UNDEFINED;
                ExifInterface exif = new ExifInterface(mUriFileTmp.getPath());
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                // Decodes the full-size JPEG and rotates it to match its orientation tag. For a
                // normal or unknown tag bmDrawable stays null, so the background is cleared.
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0,data.length);
                BitmapDrawable bmDrawable = null;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        Bitmap bm1 = rotateImage(bm, 90);
                        bmDrawable = new BitmapDrawable(bm1);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        Bitmap bm2 = rotateImage(bm, 180);
                        bmDrawable = new BitmapDrawable(bm2);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        Bitmap bm3 = rotateImage(bm, 270);
                        bmDrawable = new BitmapDrawable(bm3);
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        break;
                }
                svPreview.setBackgroundDrawable(bmDrawable);
                // Shows the confirm frame again now that the picture has arrived.
                showFrameConfirmPhoto();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };




    /**
     * Returns a new bitmap rotated about its origin with filtering on, and leaves the source as it
     * was. For 90 or 270 degrees the sides swap, so a 1600x1200 source gives a 1200x1600 result.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap retVal = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return retVal;
    }

    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }
        return 0;
    }


    private void unbindDrawables(View view) {
    }

    /**
     * Always releases the camera first and clears mPreviewRunning, so a later surfaceChanged never
     * stops a preview on a camera it did not start. With a URL it shows the photo and the edit
     * button; without one it shows the camera surface and reopens the camera.
     */
    public void presentResource(){
        mPreviewRunning = false;
        releaseCamera();
        if (mUrlPhoto != null) {
            hideCameraSurface();
            hideFrameButtons();
            showButtonEditPhoto();
            presentPhotoView();
        } else {
            hidePhotoView();
            showFrameTakePhoto();
            showCameraSurface();
            try {
                presentCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the URL in this activity's private preferences and clears the field. Putting null
     * removes the key, so parking with no photo leaves nothing for undo to restore.
     */
    private void savePendingUrlPhoto() {
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putString("url_photo_pending", mUrlPhoto);
        editor.apply();
        mUrlPhoto = null;
    }

    /**
     * Reads and removes the parked URL in one step, so each parked value is restored once; a
     * second undo gets null and falls back to the camera.
     */
    private String getPendingUrlPhoto() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        String urlPhoto = preferences.getString("url_photo_pending", null);
        preferences.edit().remove("url_photo_pending").apply();

        return urlPhoto;
    }

    private void presentPhotoView() {
        try {
            String decodedImgUri = mUrlPhoto;
            if (!isSinc)
                decodedImgUri = Uri.fromFile(new File(mUrlPhoto)).toString();
            mImageLoader.displayImage(decodedImgUri, ivPhoto, mUILOptions);
            showPhotoView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no camera is held. Otherwise it removes the preview and surface callbacks
     * before stopping and releasing, so surfaceDestroyed does not re-enter. It nulls the field so
     * presentCamera and surfaceCreated open a fresh camera.
     */
    public void releaseCamera(){

        if(mCamera!=null){
            mCamera.setPreviewCallback(null);
            svPreview.getHolder().removeCallback(this);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }



    /**
     * The take-photo and confirm frames are switched as a pair, so at most one of them is shown by
     * these helpers.
     */
    private void showFrameTakePhoto() {
        frameConfirmPhoto.setVisibility(View.GONE);
        frameTakePhoto.setVisibility(View.VISIBLE);
    }
    private void showFrameConfirmPhoto() {
        frameTakePhoto.setVisibility(View.GONE);
        frameConfirmPhoto.setVisibility(View.VISIBLE);
    }
    private void hideFrameButtons() {
        frameTakePhoto.setVisibility(View.GONE);
        frameConfirmPhoto.setVisibility(View.GONE);
    }

    private void showCameraSurface() {
        svPreview.setVisibility(View.VISIBLE);
    }
    private void hideCameraSurface() {
        svPreview.setVisibility(View.GONE);
    }

    private void showPhotoView() {
        ivPhoto.setVisibility(View.VISIBLE);
    }
    private void hidePhotoView() {
        ivPhoto.setVisibility(View.GONE);
    }

    private void showButtonEditPhoto() {
        buttonPhotoEdit.setVisibility(View.VISIBLE);
    }
    private void hideButtonEditPhoto() {
        buttonPhotoEdit.setVisibility(View.GONE);
    }

    private void showButtonUndoPhoto() {
        buttonUndoPhoto.setVisibility(View.VISIBLE);
    }
    private void hideButtonUndoPhoto() {
        buttonUndoPhoto.setVisibility(View.GONE);
    }

    /**
     * Sets the photo that the next presentResource shows in place of the camera.
     */
    public void setUrlPhoto(String urlPhoto) {
        mUrlPhoto = urlPhoto;
    }

    private void printDirectory(){
        String path = Utils.getDirectoryImages(SessionBean.getInstance().getApplicationContext()).getAbsolutePath();
        Log.d("Files", "Path: " + path);
        File f = new File(path);
        File file[] = f.listFiles();
        if(file != null)
        {
            imagenesTest = new ArrayList<String>();
            Log.d("****Files", "Size: "+ file.length+ "*****");
            for (int i=0; i < file.length; i++)
            {
                Log.d("Files", "FileName:" + file[i].getName());
                imagenesTest.add(file[i].getName());
            }
        } else {
            Log.d("Files", "Sin fotografias almacenadas");
        }

    }

    /**
     * Plays the click only when the notification stream volume is not zero. The player is created
     * once and reused; if creating it fails it stays null and no sound plays.
     */
    public void shootSoundTakePhoto() {
        int volume = ((AudioManager) getSystemService(CamaraActivity.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (volume != 0) {
            if (mCameraSound == null) {
                mCameraSound = MediaPlayer.create(this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            }
            if (mCameraSound != null) {
                mCameraSound.start();
            }
        }
    }

    /**
     * Logs every camera error code; for code 100 it also shows a long toast to the user.
     */
    private final Camera.ErrorCallback errorCamara = new Camera.ErrorCallback(){
        @Override
        public void onError(int i, Camera camera) {
            Log.e("Error en CamaraMateo","El error es : " + i);
            if (i == 100) {
                Log.e("Error en CamaraMateo", "Vamos a mandar a hacer de nuevo un servicio de camara nuevo");
                Toast.makeText(SessionBean.getInstance().getApplicationContext(),
                        "Hubo un error en la camara, espere un momento para continuar", Toast.LENGTH_LONG).show();
            }
        }
    };
}
