/*
 * Shows one contract document photo inside a paged host activity, either as a stored image or as a
 * live camera preview, and lets the user capture a new photo or pick one from the gallery.
 * Creation arguments give the contract, photo kind, pager position, file name and any existing
 * photo URL; onActivityCreated turns them into file URIs and, on the current page, calls
 * presentResource. presentResource picks the photo view when mUrlPhoto is set and the camera
 * otherwise, always releasing any open camera first. A capture writes a temp file and shows a
 * confirm frame, and saving passes the bytes and the destination path to the host through
 * OnCameraFragmentListener. The static flags are shared by every instance of the class.
 */
package com.galsalia.oficinavirtual.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Contratos;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.ui.TouchImageView;
import com.galsalia.oficinavirtual.utils.CameraOperationsUtils;
import com.galsalia.oficinavirtual.utils.Logger;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Control para la toma de foto para usuarios
 */
@SuppressWarnings("deprecation")
public class ContractsCameraFragment extends BaseFragment implements
        SurfaceHolder.Callback, View.OnClickListener {

    private static final String LOG_TAG = CamaraFragment.class
            .getSimpleName();
    private static final String FILE_EXTENSION = ".jpg";
    /**
     * Request code for the camera permission dialog, matched in onRequestPermissionsResult, which
     * reopens the camera only when permission is granted.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;

    /**
     * Photo kinds choose which downloaded flag of the contract isPhotoDownloaded reads; any other
     * value reads as not downloaded.
     */
    public static final int PHOTO_KIND_INE = 1;
    public static final int PHOTO_KIND_INE_B = 2;
    public static final int PHOTO_KIND_ADDRESS = 3;

    /**
     * The minimum size is both the fallback picture size and the threshold: a supported size is
     * skipped only when its width and its height are both below it.
     */
    private static final int MIN_WIDTH_PHOTO = 640;

    private static final int MIN_HEIGHT_PHOTO = 480;

    /**
     * Being static, these flags are shared by all instances; fotocaprured turns true after a
     * successful save or gallery attach, and surfaceChanged freezes the preview on the saved file
     * only when both flags are true.
     */
    static boolean rotateCamera = false;
    static boolean fotocaprured = false;

    /**
     * Interfaz para el callback que se debe de cumplir.
     */
    public interface OnCameraFragmentListener {
        /**
         * Receives the destination path and the JPEG bytes. savePhoto treats an IOException as a
         * failed capture and sends other exceptions to its outer handler, while the gallery path
         * catches any Exception.
         */
        void onSavePhoto(String filePath, byte[] data) throws Exception;
    }

    /**
     * Set in onAttach from the host context, so it is non-null once the fragment is attached.
     */
    private OnCameraFragmentListener mCallback;

    /**
     * Bundle keys that newInstance writes and onActivityCreated reads.
     */
    public static final String ARG_CONTRACT_ID = "contract_id";
    public static final String ARG_PHOTO_KIND = "photo_kind";
    public static final String ARG_FILE_NAME = "nombre";
    public static final String ARG_LOCATION_PAGER = "location_in_pager";
    public static final String ARG_URL_PHOTO = "url_photo";

    public Camera.Parameters mParams;
    private CheckBox cbFlash;
    private ImageButton buttonTakePhoto;
    SurfaceHolder mSurfaceHolder;
    private SurfaceView svPreview;
    /**
     * True once surfaceChanged has started the preview, so the next surfaceChanged stops it before
     * changing parameters; presentResource resets it before releasing the camera.
     */
    boolean mPreviewRunning = false;
    boolean isCapture = false;
    /**
     * mUriFileTmp is a scratch file that each capture overwrites, and mUriFilePath is the final
     * file named after the file-name argument.
     */
    private Uri mUriFileTmp;
    private Uri mUriFilePath;
    /**
     * Bytes of the last capture, set asynchronously by myPictureTmp; savePhoto needs them to be
     * non-empty.
     */
    private byte[] mDataPhotoCaptured;
    private View frameTakePhoto;
    private View frameConfirmPhoto;
    private TouchImageView ivPhoto;
    private ImageButton btn_adjuntar;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mUILOptions;

    private Contratos mContractInformation;

    private Button buttonPhotoEdit;

    private ImageButton buttonUndoPhoto;

    private MediaPlayer mCameraSound;
    private View rootView;
    /**
     * When non-null, presentResource shows this photo instead of the camera; the edit button moves
     * it to preferences and sets it to null so the camera shows.
     */
    private String mUrlPhoto;
    private Camera mCamera;
    private String mFileName;
    private int mPhotoKind;
    private int mLocationInPager;
    private long mContractID;

    /**
     * Runs when the JPEG arrives after takePicture: it keeps the bytes, writes them to the temp
     * file, reads the EXIF orientation from that file and freezes the preview on the rotated
     * image. Only orientations of 90 and 180 give a drawable; for any other value d1 stays null
     * and the background is cleared.
     */
    private final Camera.PictureCallback myPictureTmp = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            mDataPhotoCaptured = data;
            try {
                File mfile = new File(mUriFileTmp.getPath());
                FileOutputStream fos = new FileOutputStream(
                        mUriFileTmp.getPath());
                fos.write(data);
                fos.close();

                // ExifInterface is built from a path here, which is why the bytes are written to
                // the temp file first.
                ExifInterface exif = new ExifInterface(mUriFileTmp.getPath());

                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, 0);

                Drawable d1 = null;

                // The bitmap is decoded from the in-memory bytes at full size, not from the file
                // just written.
                Bitmap certificadoToSave = BitmapFactory.decodeByteArray(
                        data, 0, data.length);

                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    d1 = new BitmapDrawable(CameraOperationsUtils.rotateImage(
                            certificadoToSave, 180));
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    d1 = new BitmapDrawable(CameraOperationsUtils.rotateImage(
                            certificadoToSave, 90));
                }

                svPreview.setBackgroundDrawable(d1);
                showFrameConfirmPhoto();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Registered in capturePhoto; every error code is logged, and only the media server dying also
     * shows a toast.
     */
    private final Camera.ErrorCallback errorCamara = new Camera.ErrorCallback() {

        @Override
        public void onError(int error, Camera camera) {

            Log.e("Error en CamaraAdrian", "El error es : " + error);

            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                Toast.makeText(SessionBean.getInstance().getApplicationContext(),
                        "Hubo un error en la camara, espere un momento para continuar",
                        1).show();
            }
        }
    };


    /**
     * Metodo que se necesita para crear la instancia correspondiente de Fragmento
     */
    public static ContractsCameraFragment newInstance(
            long contractId, int photoKind, int locationInPager, String fileName, String urlPhoto) {

        // Storing all five values in the arguments Bundle lets the fragment read them again when
        // the system recreates it.
        Bundle args = new Bundle();
        args.putLong(ARG_CONTRACT_ID, contractId);
        args.putInt(ARG_PHOTO_KIND, photoKind);
        args.putString(ARG_FILE_NAME, fileName);
        args.putInt(ARG_LOCATION_PAGER, locationInPager);
        args.putString(ARG_URL_PHOTO, urlPhoto);

        ContractsCameraFragment fragment = new ContractsCameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every button wired below uses this fragment as its click listener, and onClick
        // dispatches on the view ID.
        View view =  inflater.inflate(R.layout.camara2, container, false);

        rootView = view.findViewById(R.id.RootView);

        svPreview = (SurfaceView) view.findViewById(R.id.camera_preview);

        buttonPhotoEdit = (Button) view.findViewById(R.id.buttonPhotoEdit);
        buttonUndoPhoto = (ImageButton) view.findViewById(R.id.buttonUndoPhoto);

        btn_adjuntar = (ImageButton) view.findViewById(R.id.btn_adjuntar);

        ivPhoto = (TouchImageView) view.findViewById(R.id.ivPhoto);

        frameTakePhoto = view.findViewById(R.id.frameTakePhoto);
        cbFlash = (CheckBox) view.findViewById(R.id.cbFlash);

        buttonTakePhoto = (ImageButton) view.findViewById(R.id.buttonTakePhoto);

        frameConfirmPhoto = view.findViewById(R.id.frameConfirmPhoto);
        Button buttonTakeAnother = (Button) view
                .findViewById(R.id.buttonTakeAnother);
        Button buttonSave = (Button) view.findViewById(R.id.buttonSave);

        buttonTakePhoto.setOnClickListener(this);
        buttonTakeAnother.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
        buttonPhotoEdit.setOnClickListener(this);
        buttonUndoPhoto.setOnClickListener(this);

        btn_adjuntar.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Reads the creation arguments; the file name gets the extension appended, so "ine"
        // becomes "ine.jpg".
        mContractID = args.getLong(ARG_CONTRACT_ID);
        mPhotoKind = args.getInt(ARG_PHOTO_KIND);
        mLocationInPager = args.getInt(ARG_LOCATION_PAGER);
        mFileName = args.getString(ARG_FILE_NAME) + FILE_EXTENSION;
        mUrlPhoto = args.getString(ARG_URL_PHOTO);

        // The contract record loaded here is what isPhotoDownloaded reads its per-kind flags from.
        mContractInformation = new ContratosDao(getContext()).getContratosId(mContractID);

        // Se envia al path los datos necesarios pra que se guarde la imagen cuando se
        // toma la foto


        mUriFilePath = Uri.fromFile(new File(Utils
                .getDirectoryImages(getContext()), mFileName));
        // Both files live in the same images directory; the temp file has a fixed name, so each
        // capture overwrites the last one.
        mUriFileTmp = Uri.fromFile(new File(Utils
                .getDirectoryImages(getContext()), "foto_tmp.jpg"));

        // Evitar errores
        mImageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is configured only the first time any
        // fragment gets here.
        if (!mImageLoader.isInited()) {
            mImageLoader
                    .init(ImageLoaderConfiguration
                            .createDefault(SessionBean.getInstance().getApplicationContext()));
        }

        // With memory and disk caching off, every display decodes the image again. RGB_565 uses
        // two bytes per pixel, and EXIF orientation is applied when loading.
        mUILOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_cargando)
                .showImageForEmptyUri(R.drawable.ico_seleccionar_imagen)
                .showImageOnFail(R.drawable.ico_seleccionar_imagen)
                .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(0)).build();

        // Only the fragment at the host's current page presents its photo or camera here, because
        // only one client can hold the camera at a time.
        if (getParentActivity().currentPosition == mLocationInPager) {
            presentResource();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement the listener; any cast failure is rethrown as a
        // ClassCastException naming the interface.
        try {
            mCallback = (OnCameraFragmentListener) context;
        } catch (Exception e) {
            throw new ClassCastException("Implement OnCameraFragmentListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing here frees the camera when the view goes away, so another page can open it.
        releaseCamera();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides both button frames while the asynchronous capture runs, and hides undo because
            // a new capture replaces the edit in progress.
            case R.id.buttonTakePhoto:
                hideFrameButtons();
                setButtonUndoPhotoVisibility(View.GONE);
                capturePhoto();

                break;

            case R.id.btn_adjuntar:
                // Opens the gallery picker; the result comes back in onActivityResult under
                // SELECT_PICTURE.
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, SELECT_PICTURE);
                break;

            case R.id.buttonUndoPhoto:
                // Restores the URL stashed by the edit button and removes it from preferences; if
                // nothing was stashed it is null and presentResource shows the camera.
                mUrlPhoto = getPendingUrlPhoto();

                hideFrameButtons();
                presentResource();
                break;
            case R.id.buttonTakeAnother:
                // presentResource releases and reopens the camera because mUrlPhoto is null in
                // this state, and then the capture frame is shown again.
                presentResource();

                showFrameTakePhoto();
                break;

            case R.id.buttonSave:
                savePhoto();
                break;

            case R.id.buttonPhotoEdit:
                // Stashes the current URL and clears it, so presentResource shows the camera; undo
                // can bring the stashed photo back.
                savePendingUrlPhoto();

                showFrameTakePhoto();
                setButtonEditPhotoVisibility(View.GONE);
                setButtonUndoPhotoVisibility(View.VISIBLE);
                presentResource();
                break;

            default:
                break;
        }
    }

    /**
     * Request code for the gallery pick, distinct from REQUEST_CAMERA_PERMISSION (100).
     */
    private static final int SELECT_PICTURE = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case (SELECT_PICTURE):

                // A cancelled pick leaves everything unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImageUri = data.getData();

                    // Seleccion de la imagen

                    File srcFile = new File(
                            CameraOperationsUtils.getRealPathFromURI(data
                                    .getData(), getActivity()));

                    // The picked file is copied onto the final destination, so a gallery photo and
                    // a captured photo end up at the same path, and the host gets bytes read back
                    // from the copy.
                    File dstFile = new File(mUriFilePath.getPath());

                    boolean copiarFile = CameraOperationsUtils.copyFile(srcFile,
                            dstFile);

                    // Se establecio que la imagen se copio correctamente
                    if (copiarFile) {
                        try {
                            mCallback.onSavePhoto(mUriFilePath.getPath(),
                                    CameraOperationsUtils.readFile(dstFile));

                            buttonTakePhoto.setEnabled(true);
                            fotocaprured = true;
                            hideFrameButtons();
                            // Mostrar imagen y boton
                            String decodedImgUri = selectedImageUri.toString();
                            // The image view loads from the picked content URI, not from the copy.
                            mImageLoader.displayImage(decodedImgUri, ivPhoto, mUILOptions);
                            setPhotoViewVisibility(View.VISIBLE);
                            setButtonEditPhotoVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            Toast.makeText(SessionBean.getInstance().getApplicationContext(),
                                    "No se pudo adjuntar la imagen correctamente",
                                    Toast.LENGTH_SHORT).show();

                            // After a failed attach the camera is reopened and the capture frame
                            // shown, so the user can try again.
                            presentCamera();
                            showFrameTakePhoto();
                        }
                    } else {
                        // When the copy fails, only the toast appears and the screen state stays
                        // as it was.
                        Toast.makeText(SessionBean.getInstance().getApplicationContext(),
                                "No se pudo adjuntar la imagen correctamente",
                                Toast.LENGTH_SHORT).show();

                    }


                }
                break;


        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int w, int h) {

        // Camera parameters cannot change while a preview runs, so a running preview is stopped
        // before the size is set and restarted below.
        if (mPreviewRunning) {
            mCamera.stopPreview();
        }

        Camera.Parameters p = mCamera.getParameters();
        int widthPhoto = MIN_WIDTH_PHOTO;
        int heightPhoto = MIN_HEIGHT_PHOTO;
        // Chooses the last listed size not below the minimum in both dimensions; for 1920x1080,
        // 1280x720, 320x240 it picks 1280x720, and if every size is below it stays 640x480.
        List<Camera.Size> supportedSizes = mParams.getSupportedPictureSizes();
        if (supportedSizes.size() > 0) {
            for (Camera.Size size : supportedSizes) {
                if (size.width < MIN_WIDTH_PHOTO
                        && size.height < MIN_HEIGHT_PHOTO)
                    continue;
                widthPhoto = size.width;
                heightPhoto = size.height;
            }
        }
        p.setPictureSize(widthPhoto, heightPhoto);
        p.setPreviewSize(widthPhoto, heightPhoto);
        // A rejected parameter set is only logged, and the preview still starts with the camera's
        // previous settings.
        try {
            mCamera.setParameters(p);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        Display display = ((WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        // getOrientation gives the screen rotation from 0 to 3; 0 maps to a 90 degree preview
        // rotation, 3 to 180, and 1 or 2 to none.
        int mScreenType = display.getOrientation();

        if (mScreenType == 0) {
            mCamera.setDisplayOrientation(90);
        } else if (mScreenType == 3) {
            mCamera.setDisplayOrientation(180);

        } else {
            mCamera.setDisplayOrientation(0);

        }

        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mCamera.startPreview();

        // With both static flags set, the preview is stopped right after starting and the saved
        // file is shown as a still background.
        if (rotateCamera && fotocaprured) {
            mCamera.stopPreview();
            System.out.println("Se mostrara " + mUriFilePath.getPath());
            svPreview.setBackgroundDrawable(Drawable.createFromPath(mUriFilePath
                    .getPath()));
            buttonTakePhoto.setEnabled(true);
        }

        mPreviewRunning = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Logger.e("Creando algo en la superficie");

        // Opens the camera only if presentCamera has not already, and caches the parameters that
        // surfaceChanged and capturePhoto read.
        if (mCamera == null) {
            // Abrir la camara actual
            mCamera = Camera.open();
        }

        mParams = mCamera.getParameters();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        Logger.e("Destruyendo la superficie");

        // Surface loss releases the camera so it is not held while nothing can show its preview.
        if (mCamera != null) {
            releaseCamera();
        }
    }

    /**
     * Toma la foto con el flash y la rotacion segun la pantalla
     */
    public void capturePhoto() {
        try {

            // Flash follows the checkbox for each shot.
            if (cbFlash.isChecked()) {
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            } else {
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            mCamera.setErrorCallback(errorCamara);

            Display getOrient = getActivity().getWindowManager()
                    .getDefaultDisplay();

            int mScreenType = getOrient.getOrientation();

            // setRotation sets the orientation of the JPEG itself, mapped from the screen rotation
            // the same way as the preview rotation.
            if (mScreenType == 0) {
                mParams.setRotation(90);
            } else if (mScreenType == 3) {
                mParams.setRotation(180);
            } else {
                mParams.setRotation(0);
            }

            mCamera.setParameters(mParams);
            // takePicture returns before the JPEG arrives, so the sound and confirm frame follow
            // at once and mDataPhotoCaptured is filled later by myPictureTmp.
            mCamera.takePicture(null, null, myPictureTmp);

            shootSoundTakePhoto();
            showFrameConfirmPhoto();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the last captured bytes and the final path to the host; this method writes no file
     * itself.
     */
    public void savePhoto() {
        try {

            // Missing or empty bytes count as a failed capture, which shows a toast and returns to
            // the camera.
            if (mDataPhotoCaptured != null && mDataPhotoCaptured.length > 0) {
                try {
                    mCallback.onSavePhoto(mUriFilePath.getPath(),
                            mDataPhotoCaptured);
                    // After a save the capture buttons stay hidden and only the edit button shows.
                    buttonTakePhoto.setEnabled(true);
                    fotocaprured = true;
                    hideFrameButtons();

                    setButtonEditPhotoVisibility(View.VISIBLE);

                } catch (IOException e) {
                    Toast.makeText(SessionBean.getInstance().getApplicationContext(),
                            "No se pudo capturar la imagen correctamente",
                            Toast.LENGTH_SHORT).show();

                    presentCamera();
                    showFrameTakePhoto();
                }

            } else {
                Toast.makeText(SessionBean.getInstance().getApplicationContext(),
                        "No se pudo capturar la imagen correctamente",
                        Toast.LENGTH_SHORT).show();

                presentCamera();
                showFrameTakePhoto();
            }

        } catch (Exception e) {

            // Any exception other than IOException ends here, which also stops the preview.
            showFrameTakePhoto();
            e.printStackTrace();
            Toast.makeText(SessionBean.getInstance().getApplicationContext(),
                    "Hubo un error capturando la imagen, por favor intente nuevamente",
                    Toast.LENGTH_SHORT).show();
            mCamera.stopPreview();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION: {
                // An empty result array, which happens when the request is interrupted, counts as
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presentCamera();
                } else {
                    Toast.makeText(getActivity(),
                            "No se pueden tomar fotografías sin el permiso",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void presentCamera() {

        // On Android 6 and later without camera permission, this only asks for it;
        // onRequestPermissionsResult calls presentCamera again once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        } else {
            if (mCamera == null) {
                // Opens the camera unless surfaceCreated already did, then reads fresh parameters.
                mCamera = Camera.open();
            }

            mParams = mCamera.getParameters();

            try {

                //Enfocar la imagen
                List<String> listaDeParametros = mParams.getSupportedFocusModes();

                // Continuous-picture focus is set only when the device lists it.
                if (listaDeParametros.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                // Uses the same size rule as surfaceChanged, also logging each supported size.
                int widthPhoto = MIN_WIDTH_PHOTO;
                int heightPhoto = MIN_HEIGHT_PHOTO;

                List<Camera.Size> supportedSizes = mParams
                        .getSupportedPictureSizes();
                if (supportedSizes.size() > 0) {
                    for (Camera.Size size : supportedSizes) {
                        Log.e("imagene size", "support W: " + size.width
                                + " H " + size.height);

                        if (size.width < MIN_WIDTH_PHOTO && size.height < MIN_HEIGHT_PHOTO)
                            continue;

                        widthPhoto = size.width;
                        heightPhoto = size.height;

                    }
                }

                mParams.setPictureSize(widthPhoto, heightPhoto);
                mParams.setPreviewSize(widthPhoto, heightPhoto);

                Display display = ((WindowManager) getActivity()
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();

                int mScreenType = display.getOrientation();

                if (mScreenType == 0) {
                    mCamera.setDisplayOrientation(90);
                } else if (mScreenType == 3) {
                    mCamera.setDisplayOrientation(180);
                } else {
                    mCamera.setDisplayOrientation(0);
                }

                // The preview starts before the holder callback is registered; surfaceCreated and
                // surfaceChanged then run as the surface becomes ready and set the preview display
                // again.
                mCamera.setParameters(mParams);
                mCamera.startPreview();

                mSurfaceHolder = svPreview.getHolder();
                mSurfaceHolder.addCallback(this);
                // Push-buffer surfaces are needed for camera preview on older Android versions;
                // newer ones set this themselves.
                mSurfaceHolder
                        .setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                svPreview.refreshDrawableState();
                // Clears the still image left behind by myPictureTmp or surfaceChanged so the live
                // preview shows.
                svPreview.setBackgroundDrawable(null);
                try {
                    mCamera.setPreviewDisplay(mSurfaceHolder);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (RuntimeException e) {

                // Runtime failures, such as from setParameters or startPreview, show a toast and
                // stop any preview.
                e.printStackTrace();
                Toast.makeText(SessionBean.getInstance().getApplicationContext(),
                        "La captura se tardó más de lo normal",
                        Toast.LENGTH_SHORT).show();
                mCamera.stopPreview();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SessionBean.getInstance().getApplicationContext(),
                        "Error en camara", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Always releases the camera first, so each call starts clean; a set URL shows the photo view
     * with the edit button, otherwise the camera opens. Exceptions from presentCamera are ignored.
     */
    public void presentResource() {

        mPreviewRunning = false;

        releaseCamera();

        if (mUrlPhoto != null) {
            setCameraSurfaceVisibility(View.GONE);
            hideFrameButtons();

            setButtonEditPhotoVisibility(View.VISIBLE);

            presentPhotoView();
        } else {
            setPhotoViewVisibility(View.GONE);
            showFrameTakePhoto();
            setCameraSurfaceVisibility(View.VISIBLE);

            try {
                presentCamera();
            } catch (Exception e) {

            }
        }
    }

    private ContratosDocumentosActivity getParentActivity() {
        // The host must be a ContratosDocumentosActivity; onActivityCreated reads its
        // currentPosition.
        return (ContratosDocumentosActivity) getActivity();
    }

    private void savePendingUrlPhoto() {
        // getPreferences is private to the host activity and uses one key, so all fragments in
        // that activity share it and each edit overwrites the last.
        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("url_photo_pending", mUrlPhoto);
        editor.apply();

        mUrlPhoto = null;
    }

    private String getPendingUrlPhoto() {
        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        // Reads and removes the stashed URL, so a second call returns null.
        String urlPhoto = prefs.getString("url_photo_pending", null);
        prefs.edit().remove("url_photo_pending").apply();
        return urlPhoto;
    }

    private void presentPhotoView() {
        try {
            String decodedImgUri = mUrlPhoto;

            if (!decodedImgUri.startsWith("http://")) {
                decodedImgUri = Uri.fromFile(new File(mUrlPhoto)).toString();
            }

            // A null URL throws before this line, and the empty catch leaves the photo view
            // hidden.
            mImageLoader.displayImage(decodedImgUri, ivPhoto, mUILOptions);
            setPhotoViewVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    private boolean isPhotoDownloaded() {
        boolean downloaded = false;
        // Maps the photo kind to the contract's matching downloaded flag.
        switch (mPhotoKind) {
            case PHOTO_KIND_INE:
                downloaded = mContractInformation.isFotoIneDownloaded();
                break;
            case PHOTO_KIND_INE_B:
                downloaded = mContractInformation.isFotoIneBDownloaded();
                break;
            case PHOTO_KIND_ADDRESS:
                downloaded = mContractInformation.isFotoCasaDownloaded();
                break;
        }
        return downloaded;
    }


    /**
     * Hace release a la camara
     */
    public void releaseCamera() {

        // Clears the preview callback, removes this fragment from the surface callbacks so later
        // surface events do not reopen the camera, releases the device and nulls the field so the
        // next present opens a new one.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            svPreview.getHolder().removeCallback(this);
            mCamera.release();
            mCamera = null;

        }
    }

    /**
     * The take and confirm frames are never both visible; hideFrameButtons hides both.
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

    private void setCameraSurfaceVisibility(int visibility) {
        svPreview.setVisibility(visibility);
    }

    private void setPhotoViewVisibility(int visibility) {
        ivPhoto.setVisibility(visibility);
    }

    private void setButtonEditPhotoVisibility(int visibility) {
        buttonPhotoEdit.setVisibility(visibility);
    }

    private void setButtonUndoPhotoVisibility(int visibility) {
        buttonUndoPhoto.setVisibility(visibility);
    }

    /**
     * Reproduce el sonido
     */
    public void shootSoundTakePhoto() {
        // Plays the shutter sound only when notification volume is above zero; the player is
        // created once and reused, and is skipped if creation gives null.
        int volume = ((AudioManager) getContext().getSystemService(
                Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        if (volume != 0) {
            if (mCameraSound == null)
                mCameraSound = MediaPlayer.create(getContext(),
                        Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            if (mCameraSound != null)
                mCameraSound.start();
        }
    }
}
