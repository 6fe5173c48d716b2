/*
 * Shows the signed-in coordinator's profile data from the session and lets the user replace the
 * profile photo from the gallery or the camera. A floating button opens a popup menu. The gallery
 * path turns the picked item into a file path, copies it to a fixed per-user file and stores that
 * path through CoordinadoraDao. The camera path writes to a temporary file, crops it to a
 * thumbnail and saves it on a background task before storing the path. Both paths clear Picasso's
 * cache for the file, reload the image and notify the hosting activity through Callback. The
 * camera target file survives fragment recreation through the saved instance state.
 */
package com.galsalia.oficinavirtual;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.StencilResumen;
import com.galsalia.oficinavirtual.dao.impl.CoordinadoraDao;
import com.galsalia.oficinavirtual.dao.impl.StencilResumenDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Profile screen fragment; the hosting activity must implement Callback, which onAttach enforces.
 */
public class Miperfil extends Fragment {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static final int SELECT_PICTURE = 0x2;
    private static final int TAKE_PICTURE = 0x1;
    private String selectedImagePath;

    public static final int THUMBNAIL_WIDTH = 66;
    public static final int THUMBNAIL_HEIGHT = 48;

    private ImageView imagen_perfil_coord;

    /**
     * Code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    private final int MY_PERMISSIONS_REQUEST_CAMERA = 2132;
    private FloatingActionButton mFab;
    /**
     * File URI of the camera output, set in takePicture and rebuilt in onCreate; the capture
     * result is announced on it through notifyChange.
     */
    private Uri imageUri;

    /**
     * Bundle key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "miperfil";
    /**
     * Bundle key holding the absolute path of the pending camera file across recreation.
     */
    private static final String STATE_PHOTO = "miperfil_photo";

    /**
     * The attached activity, nulled in onDetach, so each use checks for null first.
     */
    private Callback mCallback;

    public static Miperfil newInstance(int sectionNumber) {
        Miperfil fragment = new Miperfil();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The camera app can cause this fragment to be recreated. Without restoring photo here it
        // would be null when the result arrives, and the capture handling would fall into its
        // error toast.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_PHOTO) != null) {
            photo = new File(savedInstanceState.getString(STATE_PHOTO));
            imageUri = Uri.fromFile(photo);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written only once a capture has started, so a missing key in onCreate means no capture
        // is pending.
        if (photo != null)
            outState.putString(STATE_PHOTO, photo.getAbsolutePath());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a message naming the activity, rather than failing later on
        // the first callback.
        try {
            mCallback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity.getClass().getSimpleName() + " must implement " + Callback.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.miperfil_layout, container, false);

        // Every field is built with "" + value, so a null getter result shows as the text "null"
        // instead of throwing.
        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();

        ((TextView) rootView.findViewById(R.id.txt_nombre_completo)).setText("" + coordinadora.getNombreCompleto());
        ((TextView) rootView.findViewById(R.id.txt_campana)).setText("" + SessionBean.getInstance().getCampanaActual());
        ((TextView) rootView.findViewById(R.id.txt_division)).setText("" + coordinadora.getNombreDivision());
        ((TextView) rootView.findViewById(R.id.txt_distrito)).setText("" + coordinadora.getNombreDistrito());
        ((TextView) rootView.findViewById(R.id.txt_zona)).setText("" + coordinadora.getZona());
        ((TextView) rootView.findViewById(R.id.txt_nombre_coordinadora)).setText("" + coordinadora.getNombre());
        ((TextView) rootView.findViewById(R.id.txt_apellido_paterno)).setText("" + coordinadora.getApellidoPaterno());

        ((TextView) rootView.findViewById(R.id.txt_fecha_transmicion)).setText("" + coordinadora.getFechaTransmite());

        //estas paso al topde la vista
        ((TextView) rootView.findViewById(R.id.txt_nombre_completo)).bringToFront();

        imagen_perfil_coord = (ImageView) rootView.findViewById(R.id.imagen_perfil_coord);

        //Agregar el texto del nivel.
        StencilResumenDao stencilResumenDao = new StencilResumenDao(SessionBean.getInstance().getContext());
        // The prestige level is looked up by user, campaign, fiscal year and zone; with no summary
        // found, the level label keeps its layout text.
        StencilResumen stencilResumen = stencilResumenDao.getStencilResumen(
                coordinadora.getUserName(),
                coordinadora.getCampana(),
                coordinadora.getAnoFiscal(),
                SessionBean.getInstance().getZona()
        );
        if (stencilResumen != null) {
            ((TextView) rootView.findViewById(R.id.txt_nivel)).setText("" + stencilResumen.getNvlPrestigeStr());
        }

        ScrollView view = (ScrollView) rootView.findViewById(R.id.vistaP);

        mFab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                muestraOpciones();

            }
        });

        // Any load failure, including OutOfMemoryError, is swallowed so the rest of the profile
        // still renders without a photo.
        try {
            if (!TextUtils.isEmpty(coordinadora.getImagen_perfil())) {
                // Same decode settings as after a save. RGB_565 uses 2 bytes per pixel, so 720x400
                // takes 576,000 bytes instead of 1,152,000 with ARGB_8888.
                Picasso.with(getActivity())
                        .load(new File(coordinadora.getImagen_perfil()))
                        .config(Bitmap.Config.RGB_565) // <-- Bitmap.Config.RGB_565
                        .resize(720, 400)
                        .centerCrop()
                        .into(imagen_perfil_coord);
            }
        } catch (Exception | OutOfMemoryError e) {
        }

        // The photo button is shown only in manager or edition mode; otherwise the photo is
        // read-only.
        FullerPreferencesSingleton prefSingleton = FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext());
        boolean isInManagerMode = prefSingleton.isInManagerMode();
        boolean isInEditionMode = prefSingleton.isInEditionMode();
        if (!isInManagerMode && !isInEditionMode)
            mFab.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so late results do not call into a detached host.
        mCallback = null;
    }

    /**
     * Length of the hypotenuse from the two legs: 3 and 4 give sqrt(9 + 16) = 5.
     */
    public static float hypo(float legA, float legB) {
        return (float) (Math.sqrt(Math.pow((double) legA, 2) +
                Math.pow((double) legB, 2)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the activity's menu items while this fragment is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Popup anchored on the floating button; its two items start the gallery or the camera flow.
     */
    public void muestraOpciones() {

        PopupMenu popup = new PopupMenu(getActivity(), mFab);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.menu_camara, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_imagen:
                        // Lets the user choose an image from external media; the returned URI is
                        // resolved in getImagePath.
                        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, SELECT_PICTURE);
                        break;

                    case R.id.menu_camara:
                        // Camera permission is requested at runtime only from API 23; older
                        // versions grant it at install, so the capture starts at once.
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean isGranted = false;
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                                isGranted = true;

                            if (!isGranted)
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                            else
                                takePicture();

                        } else
                            takePicture();
                        break;
                    default:
                        return onMenuItemClick(item);
                }

                return true;
            }
        });

        popup.show();//showing popup menu
    }

    private File photo;
    private File photo2;

    /**
     * The camera writes its full-size image to perfil_<uid>_tmp through EXTRA_OUTPUT. That same
     * path later receives the thumbnail and is stored as the profile photo.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        photo = new File(Utils.getDirectoryImages(SessionBean.getInstance().getApplicationContext()), "perfil_" + SessionBean.getInstance().getUid() + "_tmp");
        photo2 = new File(Utils.getDirectoryImages(SessionBean.getInstance().getApplicationContext()), "perfil_" + SessionBean.getInstance().getUid());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        imageUri = Uri.fromFile(photo);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // An empty grantResults array (an interrupted request) is treated the same as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePicture();
                } else {
                    Toast.makeText(getActivity(), "No se pueden tomar fotografías sin el permiso", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri selectedImage;

        CoordinadoraDao coordDao = new CoordinadoraDao(SessionBean.getInstance().getContext());

        switch (requestCode) {

            case TAKE_PICTURE:
                // Results other than RESULT_OK, such as a cancelled capture, leave the current
                // photo untouched.
                if (resultCode == Activity.RESULT_OK) {
                    selectedImage = imageUri;
                    getActivity().getContentResolver().notifyChange(selectedImage, null);
                    getActivity().getContentResolver();
                    try {
                        // The full image is decoded first, then ThumbnailUtils crops its center
                        // and scales it to exactly 720x400. An OutOfMemoryError ends the flow with
                        // no message.
                        Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
                        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 720, 400);

                        // Disk writing runs off the UI thread; the task overwrites the captured
                        // file with the thumbnail and then updates the record.
                        new SaveBitmapTask(photo.getAbsolutePath(), thumbnail).execute();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Hubo un error al obtener la imagen", Toast.LENGTH_SHORT).show();
                    } catch (OutOfMemoryError e) {
                        // Photo too large to be thumbnail.
                    }

                }
                break;

            case SELECT_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    File res;
                    // A fixed per-user destination, so each new pick replaces the previous copy.
                    res = new File(Utils.getDirectoryImages(SessionBean.getInstance().getApplicationContext()), "perfil_" + SessionBean.getInstance().getUid());

                    String imagePath = getImagePath(data.getData());
                    if (!TextUtils.isEmpty(imagePath)) {
                        // Path lookup, copy and database update must all succeed; a failure at any
                        // step shows the same error toast.
                        if (copyFile(new File(imagePath), res)) {
                            if (coordDao.updateFotoPerfil(SessionBean.getInstance().getUid(), res.getAbsolutePath()))
                            {
                                Picasso picasso = Picasso.with(getActivity());
                                // The path never changes between updates, so without invalidating,
                                // Picasso's memory cache would keep showing the old bitmap.
                                picasso.invalidate(res);
                                picasso.load(res)
                                        .config(Bitmap.Config.RGB_565) // <-- Bitmap.Config.RGB_565
                                        .resize(720, 400)
                                        .centerCrop()
                                        .into(imagen_perfil_coord);
                                if (mCallback != null)
                                    mCallback.onProfileImageUpdate();
                                toastt("Se guardo la imagen correctamente");
                            } else
                                toastt("Hubo un error guardando la imagen");
                        } else
                            toastt("Hubo un error guardando la imagen");
                    } else
                        toastt("Hubo un error guardando la imagen");
                }
                break;
        }
    }

    public interface Callback {
        void onProfileImageUpdate();
    }

    public void toastt(String mensaje) {
        Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when the source exists and the channel copy finishes. Any exception is
     * logged and gives false, and an existing destination is deleted first.
     */
    private boolean copyFile(File source, File dest) {
        if (source.exists()) {
            FileChannel originChannel = null;
            FileChannel destChannel = null;
            try {
                String destPath = dest.getAbsolutePath();
                if (dest.exists()) {
                    dest.delete();
                    dest = new File(destPath);
                }
                originChannel = new FileInputStream(source).getChannel();
                destChannel = new FileOutputStream(dest).getChannel();
                if (destChannel != null && originChannel != null) {
                    // Copies originChannel.size() bytes into the destination starting at position
                    // 0, i.e. the whole source file.
                    destChannel.transferFrom(originChannel, 0, originChannel.size());
                }
                if (originChannel != null)
                    originChannel.close();
                if (destChannel != null)
                    destChannel.close();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Two queries. The first reads column 0 of the picked row and keeps the text after the last
     * ':' as a MediaStore _ID, so "image:42" gives "42" and a string without ':' is kept whole
     * (lastIndexOf gives -1, plus 1 is 0). The second reads the DATA column for that _ID. An empty
     * cursor on either query returns null.
     */
    public String getImagePath(Uri uri) {
        String path = null;
        try {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String document_id = cursor.getString(0);
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();

            cursor = getActivity().getContentResolver().query(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        } catch (CursorIndexOutOfBoundsException e) {
            path = null;
        }

        return path;
    }

    /**
     * Saves the thumbnail in the background and then, on the UI thread, updates the record and the
     * view.
     */
    private class SaveBitmapTask extends AsyncTask<Void, Void, String> {

        private Bitmap mSavingBitmap;
        private String mImagePath;

        public SaveBitmapTask(String imagePath, Bitmap thumbnail) {
            mSavingBitmap = thumbnail;
            mImagePath = imagePath;
        }

        @Override
        protected String doInBackground(Void... params) {
            // An empty string tells onPostExecute that the write failed.
            String result = "";
            try {
                File imageFile = new File(mImagePath);
                FileOutputStream fOut = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value 80 has no effect on the output.
                mSavingBitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
                fOut.flush();
                fOut.close();
                result = imageFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        public void onPostExecute(String imagePath) {
            CoordinadoraDao coordDao = new CoordinadoraDao(SessionBean.getInstance().getContext());
            // The short-circuit skips the database update when the file write returned an empty
            // path.
            if (!TextUtils.isEmpty(imagePath) && coordDao.updateFotoPerfil(SessionBean.getInstance().getUid(), imagePath)) {
                toastt("Se guardo la imagen correctamente");
                Picasso picasso = Picasso.with(getActivity());
                File f = new File(imagePath);
                picasso.invalidate(f);
                picasso.load(f)
                        .config(Bitmap.Config.RGB_565) // <-- Bitmap.Config.RGB_565
                        .resize(720, 400)
                        .centerCrop()
                        .into(imagen_perfil_coord);
                // The host is told only after both the file and the record have been updated.
                if (mCallback != null)
                    mCallback.onProfileImageUpdate();
            } else {
                toastt("Hubo un error guardando la imagen");
            }
        }
    }
}
