package com.Obretec.WoodenHouse.NextDesignGeneration;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery206336 extends AndromoActivity implements PhotoClickListener {
    /**
     * Whether setting wallpapers and sharing is allowed
     */
    private static boolean wallpaperAllowed;
    private static boolean shareAllowed = true;

    /**
     * This helper is static and shared by all instances of the activity.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    // The views
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;

    // The id of this gallery
    int galleryId = -1;

    /**
     * Set `true` if we are currently setting the wallpaper.
     */
    private boolean wallpaperPending = false;

    /**
     *  a broadcast receiver to toast a message when the wallpaper background is set successfully
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int thumbnailSize = 0;

    private int columnCount = 0;

    // 0 = list, 1 = grid
    private int layoutType = 1;

    // The permission request code
    int permissionRequestCode;

    /**
     * The position of the photo for which a wallpaper change has been requested but which has not been granted
     * permission yet.
     */
    private int pendingPosition;

    /**
     * Save a Uri string containing a reference to the exported photo.
     *
     * @param position the position of the photo.
     * @param wallpaper if true, the copy is named "wallpaper"
     * @return Uri to the saved file, or null if the photo has no path.
     */
    private Uri exportPhotoUri(int position, boolean wallpaper) {
        final String s = getPhotoPath(position);
        Uri resourceUri = null;
        if (s != "") {
            //noinspection ConstantConditions
            resourceUri = Uri.parse(s);
        }

        if (resourceUri == null) {
            // The resource parsing failed, return null.
            return null;
        }

        Uri exportUri = null;

        String fileName = resourceUri.getLastPathSegment();
        final String extension = fileName.substring(fileName.lastIndexOf("."));
        if (wallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                final int extensionIndex = fileName.lastIndexOf(".");
                final String extensionWithDot = fileName.substring(extensionIndex);
                fileName = "wallpaper";
                exportUri = exportToFile(fileName, extensionWithDot, s);
            } else {
                // Fallback to the default filename 'wallpaper.jpg' if we cannot
                // read the resource name.
                fileName = "wallpaper";
                exportUri = exportToFile(fileName, ".jpg", s);
            }
        } else if (fileName == null || "".equals(fileName)) {
            // Fallback to the default filename 'image.jpg' if we cannot
            // read the resource name.
            fileName = "image";
            exportUri = exportToFile(fileName, ".jpg", s);
        } else {
            exportUri = exportToFile(fileName, extension, s);
        }
        return exportUri;
    }

    /**
     * Save photo to the primary external storage. Return a Uri where the
     * photo will be saved.
     *
     * @param fileName   the name of the file to be exported
     * @param extension  the extension to be used for the export
     * @param assetPath  the asset path of the file to be exported
     * @return the URI of the target file
     */
    private Uri exportToFile(String fileName, String extension, String assetPath) {
        // Use the Pictures folder in external storage for picture files
        final File path;
        // getExternalStoragePublicDirectory exists from API 8 on; older builds assemble the same
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            path = new File(Environment.getExternalStoragePublicDirectory(Environment
                    .DIRECTORY_PICTURES), File.separator + "Antique Wooden House Design");
        } else {
            path = new File(Environment.getExternalStorageDirectory() + File.separator +
                    Environment.DIRECTORY_PICTURES + File.separator + "Antique Wooden House Design");
        }
        // The result of mkdirs is ignored. If the folder cannot be created, the copy below throws,
        // the error is printed, and the Uri is still returned.
        if (!path.exists()) {
            //noinspection ResultOfMethodCallIgnored
            path.mkdirs();
        }
        final String folder = path.getAbsolutePath();

        String fileUri = null;
        if (folder != null) {
            fileUri = uniqueFileUri(folder, fileName, extension);
        }

        Uri uri = null;
        if (fileUri != null) {
            uri = Uri.parse(fileUri);
        }

        File f = null;
        if (uri != null) {
            f = new File(uri.getPath());
        }

        if (f != null) {
            // Copy the asset into the file and let the media scanner index it.
            AssetManager am = getResources().getAssets();
            try {
                // openFd works only for assets stored uncompressed in the APK. A compressed asset
                // throws an IOException, which is caught below.
                AssetFileDescriptor afd = am.openFd(assetPath);
                copyStream(afd, f);
                // Without this scan the exported file would not appear in gallery apps until a
                // later system scan.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The Uri is returned whether or not the copy succeeded, so callers must check that the
        // file exists before using it.
        return uri;
    }

    /**
     * Find a filename which is not used yet in the specified directory.
     * extension must include the extension separator '.'
     *
     * @param folder    the path of the directory where the file will be stored at
     * @param fileName  the name of the file without the extension
     * @param extension the extension of the file
     * @return a file Uri string which points to an unused file in the filesystem
     */
    private static String uniqueFileUri(String folder, String fileName, String extension) {
        // Appends a counter before the extension until the name is free: wallpaper.jpg, then
        // wallpaper1.jpg, wallpaper2.jpg, and so on. The extension must include the dot.
        String file = fileName + extension;
        File f = new File(folder, file);
        int n = 0;
        while (f.exists()) {
            file = fileName + ++n + extension;
            f = new File(folder, file);
        }
        return "file://" + folder + File.separator + file;
    }

    /**
     * Copy data from an asset to destFile.
     * Throws the IOException if the copy fails.
     */
    private static void copyStream(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buffer = new byte[8192];
            int length;
            // The copy goes in 8 KB chunks until read returns -1 at the end of the asset.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                // Closing the buffered output stream flushes its last partial buffer. Without the
                // close, the tail of the file would be lost.
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException thrown while closing replaces any exception from the copy.
                throw e;
            }
        }
    }

    private String getPhotoPath(int position) {
        String path = "";
        // Positions coming from the adapter index this array, so it must list the same photos in
        // the same order as Gallery206336_photo_index_files, which the thumbnails use.
        String photoFiles[] = getResources().getStringArray(R.array.Gallery206336_photo_files);
        if (photoFiles[position] != "") {
            path = "Gallery206336/gallery_991017_811309_206336/" + photoFiles[position];
        }
        return path;
    }

    /**
     * Before Gingerbread, and with no chooser available, the asset is streamed straight into
     * WallpaperManager. Otherwise the photo is exported to Pictures, registered in MediaStore and
     * offered through an ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperAllowed) {
            // Setting wallpapers not allowed, just return and do nothing.
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !WallpaperHelper.canUseChooser()) {
            // Set the wallpaper directly from the asset.
            String s = getPhotoPath(position);
            if (s != "") {
                try {
                    // This flag has to be true before setStream so that WallpaperReceiver shows
                    // the success toast when ACTION_WALLPAPER_CHANGED arrives. It is cleared on
                    // failure so a later wallpaper change made elsewhere does not produce the
                    // toast.
                    wallpaperPending = true;
                    try (InputStream inputStream = getResources().getAssets().open(s)) {
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(inputStream);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        if (wallpaperAllowed) {
            String s = getPhotoPath(position);
            if (s != "") {
                // Export the photo to a file in the Pictures folder.
                Uri staticUri = exportPhotoUri(position, wallpaperAllowed);
                File file = new File(staticUri.getPath());
                String filePath = file.getAbsolutePath();
                Uri mediaUri = null;
                // The media scan started by exportToFile is a broadcast and finishes
                // asynchronously, so the row may not exist yet. An existing row is reused;
                // otherwise a row is inserted, but only if the file really exists.
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    // For a row id of 42 this gives EXTERNAL_CONTENT_URI/42, which is the content
                    // URI handed to the receiving app.
                    mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    mediaUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                //Create an intent with data and type
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    //Set data and type
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    //Grant read and write access to the receiving app
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    //Create chooser
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    //Start activity
                    getActivityTitleForAnalytics();
                    // If no activity handles the chooser, the fallback handler runs when one
                    // exists. Otherwise the wallpaper is set directly from the asset, as in the
                    // pre-Gingerbread path.
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                if (s != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream inputStream = getResources().getAssets().open(s)) {
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(inputStream);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException exception) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException exception) {
                                // Ignore a failure while setting the wallpaper directly.
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery206336_activity_title);
    }

    @Override
    public void openPhotoDetail(int position) {
        // When a photo is tapped, call the content activity and pass the index of the clicked
        // photo to the content activity.
        try {
            // The content activity is looked up by name; if the class is missing, the tap is
            // ignored.
            Class<?> anActivity = Class.forName("com.Obretec.WoodenHouse.NextDesignGeneration.Gallery206336_Content");
            Intent intent = new Intent(this, anActivity);
            // With CLEAR_TOP, an instance of the content activity already in the task is brought
            // forward and the activities above it are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // do nothing
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The action to perform when clicking a context menu item.
     *
     * @param item the selected item
     * @return true if the item have been handled, else call super()
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu stores the adapter position as the item id and the action as the group
        // id (1 wallpaper, 3 share). A position of -1 means the holder had no adapter position
        // when the menu was built.
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: // wallpaper
                    if (wallpaperAllowed) {
                        // This code must equal the literal 2 passed in the other branch and the
                        // case 2 in onRequestPermissionsResult, or a grant never reaches
                        // setAsWallpaper.
                        permissionRequestCode = 2;
                        // The position is kept in a field because the permission result arrives
                        // later in a separate callback that only carries the request code.
                        pendingPosition = position;
                        // Saving the photo requires the WRITE_EXTERNAL_STORAGE permission.
                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Only the positive button requests the permission.
                                            // Any other button closes the dialog without a
                                            // request, so no wallpaper is set.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Trigger the request
                                                ActivityCompat.requestPermissions(Gallery206336.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create()
                                        .show();
                                // The request is asynchronous; onRequestPermissionsResult
                                // continues the work if permission is granted.
                                return true;
                            } else {
                                // Trigger the request
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                                // The result of the permission request is handled by a callback, onRequestPermissionsResult
                                return true;
                            }
                        } else {
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    return true;
                case 2:
                    // Group 2 consumes the event without any action.
                    return true;
                case 3: // share
                    if (shareAllowed) {
                        Intent intent = null;
                        if (shareAllowed) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String imageFile = getPhotoPath(position);
                            if (imageFile != "") {
                                // Sharing uses a content URI on the app's FileAssetProvider
                                // authority with the asset path appended, so nothing is exported
                                // to storage. The type is always image/jpeg.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Obretec.WoodenHouse.NextDesignGeneration.provider.FileAssetProvider/" + imageFile));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    // The event counts as handled even when there was nothing to share, so super
                    // is not called for group 3.
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The callback received when a permission request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, call the wallpaper method again
                    setAsWallpaper(pendingPosition);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A simple class to receive wallpaper changed broadcasts and show a toast appropriately.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only for changes this activity started while the flag was set;
            // every other wallpaper change is ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Set up the activity when created
     *
     * @param savedInstanceState  the previous instance state
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the wallpaper receiver
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is matched by unregisterReceiver in onDestroy. Unregistering a
        // receiver that was never registered throws IllegalArgumentException, so the two must stay
        // paired.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // -1 marks a gallery id that has not been resolved yet.
        if (galleryId == -1) {
            // Not set yet, resolve it
            galleryId = GalleryIdResolver.getGalleryId(this);
        }

        setToolbarTitle(R.string.Gallery206336_activity_title);

        // Initialize the recycler view
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Thumbnails start at a third of the shorter screen side, and the column count is then
            // rounded up so the columns span the full width. For a 1000x1920 screen: min(333, 640)
            // = 333, 1000 / 333 = 3, and 3 < 3.003, so there are 4 columns and thumbnails of 1000
            // / 4 = 250. For 1080x1920 it comes out to exactly 3 columns of 360.
            thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            columnCount = defaultDisplay.getWidth() / thumbnailSize;
            if (columnCount < ((double) defaultDisplay.getWidth() / thumbnailSize)) {
                columnCount++;
            }
            // The size is recomputed from the final column count, so the rounding up shrinks each
            // thumbnail rather than overflowing the row.
            thumbnailSize = defaultDisplay.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // 1 selects the grid; any other value falls back to a vertical list.
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is added only in grid mode; the list layout gets no divider.
            if (layoutType == 1) {
                // add a grid spacing divider between the items
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // The ad is loaded again here, after the load already started in onCreate.
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * The user interface adapter for the Photo Index
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        int photoFilesResId = R.array.Gallery206336_photo_index_files;
        String[] fileNames;
        Resources resources;
        private int thumbnailSize;
        private ImageLoader imageLoader = null;
        private PhotoClickListener listener;

        public PhotoAdapter(Context ctx, int thumbnailSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(ctx);
            //noinspection ConstantConditions
            imageLoader = ImageLoader.getInstance(ctx);
            resources = ctx.getResources();
            fileNames = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String imageFile = "Gallery206336/gallery_991017_811309_206336/"+ fileNames[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoViewHolder.thumbnail, imageFile);
                // The tag records the image this view is waiting for while a load is pending. A
                // synchronous hit clears it because nothing is left pending.
                photoViewHolder.thumbnail.setTag(imageFile);
                // A non-null drawable means the image was available at once and is shown without
                // waiting for the callback.
                BitmapDrawable drawable = imageLoader.loadDrawable(imageFile, callback);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int thumb_size, PhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // wallpaperAllowed and shareAllowed are static so this static nested holder can
                // read them. The long-press menu is attached only when at least one of its actions
                // is possible.
                if (wallpaperAllowed || shareAllowed) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Cells are square, with each side equal to the thumbnail size computed in
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumb_size, thumb_size));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be -1 while an adapter update is pending; that value
                    // is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.openPhotoDetail(position);
                }
            }

            /**
             * Context menu constructor called when long clicking a photo.
             *
             * @param contextMenu the context menu which will be displayed
             * @param view the view which triggered the menu
             * @param contextMenuInfo the root context menu info
             */
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view,
                                                  ContextMenu.ContextMenuInfo
                                                  contextMenuInfo) {
                // Get the selected photo position (index)
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                // These group ids and item ids are decoded in onContextItemSelected; both places
                // must use the same group numbers.
                if (wallpaperAllowed) {
                    // group 1: wallpaper
                    contextMenu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    // group 3: share
                    contextMenu.add(3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }
}
