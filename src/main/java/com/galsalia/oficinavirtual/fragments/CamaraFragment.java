/*
 * Shows either a stored photo or a live camera preview for one page of a host activity's pager,
 * and lets the user take a picture, pick one from the gallery, confirm it and hand its bytes to
 * the host. newInstance packs the page data into arguments, onCreate reads them back, and
 * onCreateView builds the UI and calls presentResource only when the host's current position
 * equals this page. presentResource branches on mUrlPhoto: non-null shows the image through the
 * image loader, null opens the camera through presentCamera, which may first ask for the camera
 * permission. A capture flows from capturePhoto through takePicture into myPictureTmp, which keeps
 * the JPEG bytes in mDataPhotoCaptured until savePhoto passes them to
 * OnCameraFragmentListener.onSavePhoto. The edit and undo buttons park and restore mUrlPhoto in
 * the activity's preferences, and two static flags are shared by every instance.
 */
package com.galsalia.oficinavirtual.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import com.galsalia.oficinavirtual.ContratosDocumentosActivity;
import com.galsalia.oficinavirtual.FullerettesDocumentosActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.ui.TouchImageView;
import com.galsalia.oficinavirtual.utils.CameraOperationsUtils;
import com.galsalia.oficinavirtual.utils.Logger;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * The attaching context must implement OnCameraFragmentListener, which onAttach enforces; the
 * fragment registers itself as SurfaceHolder callback in presentCamera and unregisters in
 * releaseCamera.
 */
public class CamaraFragment extends BaseFragment implements SurfaceHolder.Callback, View.OnClickListener
{
    private static final String LOG_TAG = CamaraFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance and read in onCreate; the system rebuilds a recreated
     * fragment from these arguments, so writer and reader must use the same keys.
     */
    public static final String ARG_FILE_NAME = "nombre";
    public static final String ARG_LOCATION_PAGER = "location_in_pager";
    public static final String ARG_URL_PHOTO = "url_photo";
    public static final String ARG_IS_SYNC = "url_is_sinc";

    /**
     * Appended to the name argument in onCreate, so a name "doc1" becomes the file "doc1.jpg" in
     * the images directory.
     */
    private static final String FILE_EXTENSION = ".jpg";
    /**
     * Upper bounds passed to getBestPreviewSize; the size it returns is used both as preview size
     * and as picture size.
     */
    private static final int MAX_HEIGHT_PHOTO = 2000;
    private static final int MAX_WIDTH_PHOTO = 2000;

    private View rootView;
    private TouchImageView ivPhoto;
    private SurfaceView svPreview;
    private Camera mCamera;
    private CheckBox cbFlash;

    // Frame que contiene los botones para la toma de fotos
    private View frameTakePhoto;
    private ImageButton buttonTakePhoto;
    private ImageButton buttonUndoPhoto;

    // Frame que contiene los botones para la confirmación o cancelación
    // de la foto capturada
    private View frameConfirmPhoto;
    private Button buttonPhotoEdit;
    /**
     * Filled only by printDirectory with the names of the files in the images directory.
     */
    private ArrayList<String> imagenesTest;
    private MediaPlayer mCameraSound;

    /**
     * Final destination file: gallery images are copied here and its path is what onSavePhoto
     * receives for both captured and picked photos.
     */
    private Uri mUriFilePath;
    private String mUrlPhoto;
    private String mFileName;
    /**
     * Index of this page in the host's pager, compared with the host's currentPosition in
     * onCreateView.
     */
    private int mLocationInPager;
    /**
     * Raw JPEG bytes of the last capture, set in myPictureTmp; savePhoto refuses a null or empty
     * array.
     */
    private byte[] mDataPhotoCaptured;

    private ImageButton btn_adjuntar;
    private ImageLoader mImageLoader;

    /**
     * Fixed name in the images directory, so each capture in any instance overwrites it; it is
     * written only so ExifInterface can read the orientation.
     */
    private Uri mUriFileTmp;

    private boolean isSinc;

    /**
     * Set true at the end of surfaceChanged and false in presentResource; when true,
     * surfaceChanged stops the preview before changing sizes.
     */
    boolean mPreviewRunning = false;
    boolean isCapture = false;

    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int SELECT_PICTURE = 2;
    /**
     * Camera parameters read when the camera is opened, in surfaceCreated or presentCamera;
     * capturePhoto edits flash and rotation on this object and then pushes it with setParameters,
     * so it must be set before a capture.
     */
    public Camera.Parameters mParams;

    /**
     * Static, so every instance in the process sees the same values and they survive fragment
     * recreation; surfaceChanged shows the saved file instead of the live feed only when both are
     * true.
     */
    static boolean rotateCamera = false;
    static boolean fotocaprured = false;
    /**
     * Request code for the runtime camera permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    /**
     * Built in onCreateView; with memory and disk caching off every displayImage call decodes from
     * the source again, which matters because the same destination path is rewritten.
     */
    private DisplayImageOptions mUILOptions;

    /**
     * Creates the fragment with its page data in arguments rather than constructor fields, since
     * only arguments are restored when the system recreates a fragment.
     */
    public static CamaraFragment newInstance(int locationInPager, String fileName, String urlPhoto, boolean isSinc)
    {
        Bundle args = new Bundle();
        args.putString(ARG_FILE_NAME, fileName);
        args.putInt(ARG_LOCATION_PAGER, locationInPager);
        args.putString(ARG_URL_PHOTO, urlPhoto);
        args.putBoolean(ARG_IS_SYNC, isSinc);
        CamaraFragment fragment = new CamaraFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // If the name argument is absent, string concatenation produces "null.jpg".
        mFileName = args.getString(ARG_FILE_NAME)+ FILE_EXTENSION;
        mLocationInPager = args.getInt(ARG_LOCATION_PAGER);
        mUrlPhoto = args.getString(ARG_URL_PHOTO);
        isSinc = args.getBoolean(ARG_IS_SYNC);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.camara2, container, false);

        // Instancia del archivo


        mUriFilePath = Uri.fromFile(new File( Utils.getDirectoryImages(SessionBean.getInstance().getApplicationContext()), mFileName));
        // Both files live in the app's images directory; the final file is named after the
        // argument while the temporary one has the same name for every page.
        mUriFileTmp = Uri.fromFile(new File(Utils.getDirectoryImages(SessionBean.getInstance().getApplicationContext()), "foto_tmp"+".jpg"));

        // Frames y Buttons
        rootView = view.findViewById(R.id.RootView);
        svPreview = (SurfaceView) view.findViewById(R.id.camera_preview);

        buttonPhotoEdit = (Button) view.findViewById(R.id.buttonPhotoEdit);

        buttonUndoPhoto = (ImageButton) view.findViewById(R.id.buttonUndoPhoto);

        btn_adjuntar = (ImageButton) view.findViewById(R.id.btn_adjuntar);

        // Imagen capturada con la cámara
        ivPhoto = (TouchImageView) view.findViewById(R.id.ivPhoto);
        // Layout con botón para capturar foto
        frameTakePhoto = view.findViewById(R.id.frameTakePhoto);

        /// Flash

        cbFlash = (CheckBox) view.findViewById(R.id.cbFlash);

        buttonTakePhoto = (ImageButton) view.findViewById(R.id.buttonTakePhoto);

        // Layout que permite confirmar la imagen capturada
        frameConfirmPhoto = view.findViewById(R.id.frameConfirmPhoto);
        Button buttonTakeAnother = (Button) view.findViewById(R.id.buttonTakeAnother);
        Button buttonSave = (Button) view.findViewById(R.id.buttonSave);

        // Listeners
        buttonTakePhoto.setOnClickListener(this);
        buttonTakeAnother.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
        buttonPhotoEdit.setOnClickListener(this);
        buttonUndoPhoto.setOnClickListener(this);
        btn_adjuntar.setOnClickListener(this);

        // Carga de imagen
        mImageLoader = ImageLoader.getInstance();

        // The loader is a process-wide singleton, so it is initialised only the first time any
        // instance gets here.
        if (!mImageLoader.isInited())
        {
            mImageLoader.init(ImageLoaderConfiguration.createDefault(SessionBean.getInstance().getApplicationContext()));
        }

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, integer subsampling decodes
        // large photos at reduced size, and considerExifParams applies the EXIF rotation when
        // displaying.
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

        Activity activity = getActivity();

        // Only the page currently selected in the host's pager opens the camera or the photo here;
        // other pages stay empty until presentResource is called on them.
        if (activity instanceof ContratosDocumentosActivity)
        {
            if (((ContratosDocumentosActivity) activity).currentPosition == mLocationInPager)
            {
                presentResource();
            }
        }

        if (activity instanceof FullerettesDocumentosActivity)
        {
            if (((FullerettesDocumentosActivity) activity).currentPosition == mLocationInPager)
            {
                presentResource();
            }
        }

        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // A context of the wrong type makes the cast throw, which is rethrown as a
            // NullPointerException carrying this message.
            mCallback = (OnCameraFragmentListener) context;
        }
        catch (Exception e)
        {
            throw new NullPointerException("Implementa OnCameraFragmentListener");
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The camera can be held by one client at a time, so it is released when the view goes
        // away and other pages can open it.
        releaseCamera();
        System.gc();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The frames are hidden before the capture starts, so the take button cannot be
            // pressed again while takePicture is running.
            case R.id.buttonTakePhoto:
                hideFrameButtons();
                hideButtonUndoPhoto();
                capturePhoto();


                break;
            case R.id.btn_adjuntar:
                // Opens the gallery picker; the chosen image comes back through onActivityResult
                // with SELECT_PICTURE.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECT_PICTURE);
                break;
            case R.id.buttonUndoPhoto:
                // Restores the URL parked by the edit branch and shows it again; if none was
                // parked the value is null and presentResource opens the camera.
                mUrlPhoto = getPendingUrlPhoto();
                hideFrameButtons();
                presentResource();
                break;
            case R.id.buttonTakeAnother:
                // mUrlPhoto is still null after a capture, so presentResource reopens the camera
                // and the take frame replaces the confirm frame.
                presentResource();
                showFrameTakePhoto();
                break;
            case R.id.buttonSave:
                savePhoto();
                break;
            case R.id.buttonPhotoEdit:
                // Parks the current URL and sets mUrlPhoto to null, which makes presentResource
                // take the camera branch; the undo button becomes visible so the parked photo can
                // be restored.
                savePendingUrlPhoto();
                showFrameTakePhoto();
                hideButtonEditPhoto();
                showButtonUndoPhoto();
                presentResource();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case SELECT_PICTURE:

                // A picked image is resolved to a file path through MediaStore, copied over the
                // destination file, read back as bytes and passed to the callback; the view shows
                // it from the original gallery URI.
                if (resultCode == Activity.RESULT_OK)
                {
                    Uri selectedImageUri = data.getData();
                    File mfile = new File(mUriFilePath.getPath());
                    String realPath = getRealPathFromURI(data.getData());
                    // Both a missing MediaStore path and a failed copy end in the same toast, with
                    // the UI left as it was.
                    if( realPath != null && copyFile( new File(realPath), mfile))
                    {
                        try
                        {
                            mCallback.onSavePhoto(mUriFilePath.getPath(), readFile(mfile));
                            buttonTakePhoto.setEnabled(true);
                            fotocaprured = true;
                            hideFrameButtons();
                            String decodedImgUri = selectedImageUri.toString();
                            mImageLoader.displayImage(decodedImgUri, ivPhoto, mUILOptions);
                            showPhotoView();
                            showButtonEditPhoto();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Toast.makeText(SessionBean.getInstance().getApplicationContext(), "No se pudo adjuntar la imagen correctamente", Toast.LENGTH_SHORT).show();
                            // Any failure in the callback or display falls back to the live camera
                            // with the take frame visible.
                            presentCamera();
                            showFrameTakePhoto();
                        }
                    }
                    else
                    {
                        Toast.makeText(SessionBean.getInstance().getApplicationContext(), "No se pudo adjuntar la imagen correctamente", Toast.LENGTH_SHORT).show();
                    }


                }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        // The preview is stopped before new sizes are set, because the Camera API does not allow
        // changing the preview size while a preview runs.
        if(mPreviewRunning)
            mCamera.stopPreview();
        Camera.Parameters p = mCamera.getParameters();
        // The size is chosen from mParams, read when the camera was opened, but is applied to the
        // fresh parameters object p.
        Camera.Size cameraSize = CameraOperationsUtils.getBestPreviewSize(MAX_WIDTH_PHOTO, MAX_HEIGHT_PHOTO, mParams);

        int widthPhoto = cameraSize.width;
        int heightPhoto = cameraSize.height;
        p.setPictureSize(widthPhoto, heightPhoto);
        p.setPreviewSize(widthPhoto, heightPhoto);

        try
        {
            // A rejected parameter set is only logged, so the preview continues with the camera's
            // previous sizes.
            mCamera.setParameters(p);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }

        // Verificar orientación de la pantalla
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // getOrientation returns the display rotation code 0 to 3: code 0 turns the preview by 90
        // degrees, code 3 by 180 degrees, and codes 1 and 2 leave it at 0.
        int mScreenType = display.getOrientation();

        if (mScreenType == 0) // portrait
        {
            mCamera.setDisplayOrientation(90);

        } else if (mScreenType == 3) // landscape
        {
            mCamera.setDisplayOrientation(180);
        }
        else
        {
            mCamera.setDisplayOrientation(0);
        }
        try
        {
            mCamera.setPreviewDisplay(holder);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        mCamera.startPreview();
        // When a photo was already saved and rotateCamera is set, the just-started preview is
        // stopped again and the saved file is shown as the surface background instead of the live
        // image.
        if(rotateCamera && fotocaprured )
        {
            mCamera.stopPreview();

            System.out.println("Se mostrara "+mUriFilePath.getPath());
            Drawable d1  = Drawable.createFromPath(  mUriFilePath.getPath());
            svPreview.setBackgroundDrawable(d1);
            buttonTakePhoto.setEnabled(true);
        }

        mPreviewRunning = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        Logger.e("Creando algo en la superficie");

        if (mCamera == null)
        {
            // Opens the default camera only when none is held, so a camera already opened by
            // presentCamera is reused.
            mCamera = Camera.open();

        }

        mParams = mCamera.getParameters();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        Logger.e("Destruyendo la superficie");

        if (mCamera != null)
        {
            // The camera is released whenever the surface disappears, so it is opened again the
            // next time the surface is created or presentCamera runs.
            releaseCamera();
        }
    }

    public void capturePhoto()
    {
        try
        {
            // check flash
            if (cbFlash.isChecked())
            {
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            } else
            {
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            // Camara de error callback
            mCamera.setErrorCallback(errorCamara);

            // Verificar orientación de la pantalla
            Display getOrient = getActivity().getWindowManager().getDefaultDisplay();
            int mScreenType = getOrient.getOrientation();
            // Uses the same rotation-code mapping as the preview: code 0 gives a 90-degree picture
            // rotation, code 3 gives 180 and the others 0.
            if (mScreenType == 0) // portrait
            {
                mParams.setRotation(90);

            } else if (mScreenType == 3) // landscape
            {
                mParams.setRotation(180);
            } else
            {
                mParams.setRotation(0);
            }

            mCamera.setParameters(mParams);
            // takePicture returns at once and delivers only the JPEG through myPictureTmp, since
            // the shutter and raw callbacks are null.
            mCamera.takePicture(null, null, myPictureTmp);
            shootSoundTakePhoto();
            // The confirm frame appears right away, before the JPEG arrives; myPictureTmp shows it
            // again once the image is ready.
            showFrameConfirmPhoto();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void savePhoto()
    {
        try
        {
            // Refuses to save when no JPEG has arrived yet or the array is empty, and reopens the
            // camera instead.
            if (mDataPhotoCaptured != null && mDataPhotoCaptured.length > 0)
            {

                try
                {
                    // The callback gets the destination path and the bytes; the file at that path
                    // is not written here, so what lands on disk is up to the listener.
                    mCallback.onSavePhoto(mUriFilePath.getPath(),mDataPhotoCaptured );
                    buttonTakePhoto.setEnabled(true);
                    fotocaprured = true;
                    hideFrameButtons();
                    showButtonEditPhoto();

                } catch (IOException ioe)
                {
                    // Handler de error
                    Toast.makeText(SessionBean.getInstance().getApplicationContext(), "No se pudo capturar la imagen correctamente", Toast.LENGTH_SHORT).show();
                    presentCamera();
                    showFrameTakePhoto();
                }
            }
            else
            {
                Toast.makeText(SessionBean.getInstance().getApplicationContext(), "No se pudo capturar la imagen correctamente", Toast.LENGTH_SHORT).show();
                presentCamera();
                showFrameTakePhoto();
            }

        }
        catch ( Exception e)
        {
            showFrameTakePhoto();
            e.printStackTrace();
            Toast.makeText(SessionBean.getInstance().getApplicationContext(), "Hubo un error capturando la imagen, por favor intente nuevamente", Toast.LENGTH_SHORT).show();

            mCamera.stopPreview();
        }


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            case REQUEST_CAMERA_PERMISSION:
                // grantResults is empty when the permission request is interrupted, so both an
                // empty array and a denial show the toast; a grant reruns presentCamera, which now
                // passes its check.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    presentCamera();
                    return;
                }

                Toast.makeText(getActivity(), "No se pueden tomar fotografías sin el permiso", Toast.LENGTH_LONG).show();

                break;
        }
    }

    // Abre la cámara
    private void presentCamera()
    {
        // Runtime permissions exist from API 23; on older versions the manifest grant is enough
        // and the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            boolean isCameraPermissionGranted = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;

            if (!isCameraPermissionGranted)
            {
                // The request is asynchronous, so the method returns and the camera is opened
                // later from onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA_PERMISSION);
                return;
            }
        }

        if (mCamera == null)
        {
            mCamera = Camera.open();
        }
        mParams = mCamera.getParameters();

        try
        {
            if ( mParams.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_AUTO)) {
            }

            // Same sizing as surfaceChanged, so preview and picture always share one size.
            Camera.Size size = CameraOperationsUtils.getBestPreviewSize(MAX_WIDTH_PHOTO, MAX_HEIGHT_PHOTO, mParams);

            int widthPhoto = size.width;
            int heightPhoto = size.height;

            mParams.setPictureSize(widthPhoto, heightPhoto);
            mParams.setPreviewSize(widthPhoto, heightPhoto);

            // Verificar orientación de la pantalla
            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int mScreenType = display.getOrientation();

            if (mScreenType == 0) // portrait
            {
                mCamera.setDisplayOrientation(90);
            } else if (mScreenType == 3) // landscape
            {
                mCamera.setDisplayOrientation(180);
            } else
            {
                mCamera.setDisplayOrientation(0);
            }

            mCamera.setParameters(mParams);
            mCamera.startPreview();

            // Registering the callback lets surfaceCreated, surfaceChanged and surfaceDestroyed
            // drive the camera from now on.
            mSurfaceHolder = svPreview.getHolder();
            mSurfaceHolder.addCallback(this);

            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            svPreview.refreshDrawableState();
            // Clears any captured image left as background by myPictureTmp or surfaceChanged, so
            // the live preview is visible again.
            svPreview.setBackgroundDrawable(null);

            try
            {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        catch ( RuntimeException e)
        {
            e.printStackTrace();
            Toast.makeText(SessionBean.getInstance().getApplicationContext(), "La captura se tardó más de lo normal", Toast.LENGTH_SHORT).show();
            mCamera.stopPreview();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(SessionBean.getInstance().getApplicationContext(), "Error en camara", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a new bitmap rotated about its origin with filtering; createBitmap sizes it to the
     * rotated bounds, so a 4000x3000 source turned by 90 degrees comes back 3000x4000.
     */
    public static Bitmap rotateImage(final Bitmap source, final float angle) {
        final Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        final Bitmap retVal = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        return retVal;
    }

    /**
     * Maps the three EXIF rotation codes to 90, 180 and 270 degrees; every other code, including
     * flips and undefined, yields 0.
     */
    private static int exifToDegrees(int exifOrientation)
    {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Starts from a clean state by dropping the camera and the running flag, then shows the photo
     * when mUrlPhoto is set or the live camera otherwise; any exception from presentCamera is
     * ignored.
     */
    public void presentResource()
    {
        mPreviewRunning = false;
        releaseCamera();

        if (mUrlPhoto != null)
        {
            hideCameraSurface();
            hideFrameButtons();
            showButtonEditPhoto();
            presentPhotoView();
        }
        else
        {
            hidePhotoView();
            showFrameTakePhoto();
            showCameraSurface();
            try
            {
                presentCamera();
            }
            catch (Exception e)
            {
                // Error en el método
            }
        }
    }

    /**
     * getPreferences is scoped to the activity, so every page of the same activity shares this one
     * key and a later edit replaces an earlier parked value.
     */
    private void savePendingUrlPhoto()
    {
        SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString("url_photo_pending", mUrlPhoto);
        editor.apply();
        mUrlPhoto = null;
    }

    /**
     * Reads and removes the parked URL in one step, so a second undo returns null and shows the
     * camera.
     */
    private String getPendingUrlPhoto()
    {
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        String urlPhoto = preferences.getString("url_photo_pending", null);
        preferences.edit().remove("url_photo_pending").apply();

        return urlPhoto;
    }


    private void presentPhotoView()
    {
        try
        {
            String decodedImgUri = mUrlPhoto;
            if (!decodedImgUri.startsWith("http://"))
            {

                decodedImgUri = Uri.fromFile(new File(mUrlPhoto)).toString();

            }

            mImageLoader.displayImage(decodedImgUri, ivPhoto, mUILOptions);
            showPhotoView();
        }
        catch ( Exception e)
        {

        }
    }

    /**
     * Safe to call repeatedly because it does nothing once mCamera is null; setting it to null
     * lets surfaceCreated and presentCamera open a fresh camera.
     */
    public void releaseCamera()
    {
        if (mCamera != null)
        {
            mCamera.setPreviewCallback(null);
            // Removing the callback keeps later surface events from reaching this fragment once
            // the camera is gone.
            svPreview.getHolder().removeCallback( this);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The frame helpers keep at most one of the take and confirm frames visible.
     */
    private void showFrameTakePhoto()
    {
        frameConfirmPhoto.setVisibility(View.GONE);
        frameTakePhoto.setVisibility(View.VISIBLE);
    }

    private void showFrameConfirmPhoto()
    {
        frameTakePhoto.setVisibility(View.GONE);
        frameConfirmPhoto.setVisibility(View.VISIBLE);
    }

    private void hideFrameButtons()
    {
        frameTakePhoto.setVisibility(View.GONE);
        frameConfirmPhoto.setVisibility(View.GONE);
    }

    private void showCameraSurface()
    {
        svPreview.setVisibility(View.VISIBLE);
    }

    private void hideCameraSurface()
    {
        svPreview.setVisibility(View.GONE);
    }

    private void showPhotoView()
    {
        ivPhoto.setVisibility(View.VISIBLE);
    }

    private void hidePhotoView()
    {
        ivPhoto.setVisibility(View.GONE);
    }

    private void showButtonEditPhoto()
    {
        buttonPhotoEdit.setVisibility(View.VISIBLE);
    }

    private void hideButtonEditPhoto()
    {
        buttonPhotoEdit.setVisibility(View.GONE);
    }

    private void showButtonUndoPhoto()
    {
        buttonUndoPhoto.setVisibility(View.VISIBLE);
    }

    private void hideButtonUndoPhoto()
    {
        buttonUndoPhoto.setVisibility(View.GONE);
    }

    /* Llamadas de camara */
    private final Camera.PictureCallback myPictureTmp = new Camera.PictureCallback()
    {
        // Keeps the bytes for savePhoto, writes them to the temporary file only to read its EXIF
        // orientation, then decodes the full image and shows it on the surface turned by 90 or 180
        // degrees.
        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            mDataPhotoCaptured = data;
            try
            {
                File pictureFile = new File(mUriFileTmp.getPath());
                System.out.println("Se va a crear el archivo temporal --> " + pictureFile.getPath() + " leng " + data.length);

                FileOutputStream fos = new FileOutputStream(mUriFileTmp.getPath());
                fos.write(data);
                fos.close();
                ExifInterface ei = new ExifInterface(mUriFileTmp.getPath());
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                // Decodes the picture at full resolution, at the size chosen by
                // getBestPreviewSize.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Drawable d = null;
                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        d = new BitmapDrawable(rotateImage(bitmap, 90));
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        d = new BitmapDrawable(rotateImage(bitmap, 180));

                        break;
                }
                // For any orientation other than 90 or 180, d stays null and the background is
                // cleared instead of showing the image.
                svPreview.setBackgroundDrawable(d);

                showFrameConfirmPhoto();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Logs every camera error code but shows a toast only when the camera service has died.
     */
    private final Camera.ErrorCallback errorCamara = new Camera.ErrorCallback()
    {
        @Override
        public void onError(int error, Camera camera)
        {
            Log.e("Error en CamaraDev", "El error es : " + error);
            if (error == Camera.CAMERA_ERROR_SERVER_DIED)
            {
                Toast.makeText(SessionBean.getInstance().getApplicationContext(),"Hubo un error en la camara, espere un momento para continuar", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Only stores the value; the view changes on the next presentResource call.
     */
    public void  setUrlPhoto(String urlPhoto)
    {
        mUrlPhoto = urlPhoto;
    }

    /**
     * Logs the file names of the images directory and collects them in imagenesTest; listFiles
     * returns null when the path is not a readable directory.
     */
    private void printDirectory()
    {
        String path = Utils.getDirectoryImages(SessionBean.getInstance().getApplicationContext()).getAbsolutePath();
        Log.d("Files", "Path: " + path);

        File f = new File(path);
        File file[] = f.listFiles();

        if ( file != null)
        {
            imagenesTest = new ArrayList<>();
            Log.d("****Files", "Size: " + file.length+"*****");
            for (int i=0; i < file.length; i++)
            {
                Log.d("Files", "FileName:" + file[i].getName());
                imagenesTest.add(file[i].getName());
            }
        }
        else
        {
            Log.d("Files","Sin fotografias almacenadas");
        }
    }

    /**
     * Plays the click only when the notification stream volume is not zero; the player is created
     * once and reused, and create returns null when the sound file cannot be opened.
     */
    public void shootSoundTakePhoto()
    {
        final AudioManager mgr = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int volume = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (volume != 0)
        {
            if (mCameraSound == null)
            {
                mCameraSound = MediaPlayer.create(getContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            }
            if (mCameraSound != null)
            {
                mCameraSound.start();
            }
        }
    }

    /**
     * Returns false when the source is missing or any step throws; an existing destination is
     * deleted first and the whole source, from position 0 to its size, is transferred.
     */
    private boolean copyFile(File sourceFile, File destFile)
    {
        boolean retorno;

        if(!sourceFile.exists())
        {
            retorno = false;
        }
        else
        {
            try
            {
                FileChannel source =null;
                FileChannel destination=null;
                String pathAnterior = destFile.getAbsolutePath();
                //IF DESTINATION NAME ALREADY EXISTS
                if(destFile.exists())
                {
                    destFile.delete();
                    destFile = new File(pathAnterior);
                }

                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destFile).getChannel();

                if (destination != null && source != null) {
                    destination.transferFrom(source, 0, source.size());
                }
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }

                retorno = true;

            } catch (Exception e) {
                e.printStackTrace();
                retorno = false;
            }
        }
        return retorno;
    }

    /**
     * Looks up the MediaStore DATA column for the picked URI; returns null when the query gives no
     * cursor or no rows, and getColumnIndexOrThrow throws when the column is absent.
     */
    private String getRealPathFromURI(Uri contentUri)
    {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        if (cursor == null)
        {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (!cursor.moveToFirst())
        {
            return null;
        }
        String pathTemporal = cursor.getString(column_index);

        System.out.println("La ulr temporal es "+pathTemporal);
        return pathTemporal;

    }

    /**
     * Loads the whole file into memory; a file of 3221225472 bytes casts to a negative int, which
     * differs from the long length and raises the IOException.
     */
    public byte[] readFile(File file) throws IOException
    {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try
        {
            long longlength = f.length();
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        }
        finally
        {
            f.close();
        }
    }

    /* Interfaces */
    private OnCameraFragmentListener mCallback;

    /* Listeners */
    public interface OnCameraFragmentListener
    {
        /**
         * Receives the destination path and the JPEG bytes; any exception thrown reaches the
         * caller's error branch.
         */
        void onSavePhoto(String  urlfile, byte[] photoData) throws Exception;
    }

    /**
     * Set in presentCamera to the preview surface's holder.
     */
    SurfaceHolder mSurfaceHolder;

}
