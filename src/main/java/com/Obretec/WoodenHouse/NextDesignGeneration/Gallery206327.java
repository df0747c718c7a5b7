/*
 * Shows the bundled photo assets as a thumbnail grid and lets the user open a photo, or long-press
 * it to set it as wallpaper or share it. onCreate registers a wallpaper-changed receiver, sizes
 * thumbnails from the display width and attaches PhotoAdapter. The adapter's view holders send
 * taps to openPhotoDetail and build the context menu that onContextItemSelected handles. For
 * wallpaper, write permission is checked first and the chosen position is parked in
 * pendingPosition until onRequestPermissionsResult calls setAsWallpaper. setAsWallpaper exports
 * the asset with exportImage, resolves a MediaStore URI and launches a chooser, falling back to
 * WallpaperManager, and shares wallpaperPending with the receiver, which onDestroy unregisters.
 */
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

/**
 * The activity passes itself as the PhotoClickListener to PhotoAdapter, so a tap on a thumbnail
 * comes back to openPhotoDetail here.
 */
public class Gallery206327 extends AndromoActivity implements PhotoClickListener {
    int galleryId = -1;
    /**
     * Adapter position kept while a storage permission request is outstanding;
     * onRequestPermissionsResult reads it back, because the grant arrives in a separate callback.
     */
    private int pendingPosition;
    /**
     * True only while a direct WallpaperManager.setStream attempt is waiting for confirmation; the
     * IOException handlers and WallpaperChangedReceiver reset it, so the success toast is tied to
     * this activity's own attempt.
     */
    private boolean wallpaperPending = false;
    /**
     * A single final instance, so the object registered in onCreate is the same one unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    
    /**
     * Static so the static nested PhotoViewHolder can read them when deciding whether to attach a
     * context menu and which items to add; wallpaperEnabled starts false, and every wallpaper path
     * tests it before doing any work.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled;
    /**
     * Shared helper that isParentReachable delegates to.
     */
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

    /**
     * Copies an image asset into the public pictures folder and returns the URI of the copy.
     * @param position	position of the file in the array of strings
     * @param wallpaper	if wallpaper is true, the copy is named "wallpaper"
     * @return	the URI of the exported file or null if the file isn't found
     */
    private Uri exportImage(int position, boolean wallpaper) {
        // getImagePath gives the full asset path, for example
        // Gallery206327/gallery_991017_811309_206327/a.jpg, or the empty entry unchanged.
        String fileUri = getImagePath(position);
        File file = null;
        String extension = ".jpg";
        String filename = "image";
        if (fileUri != "") {
            Uri uri = Uri.parse(fileUri);
            if (uri != null) {
                String lastSegment = uri.getLastPathSegment();
                extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                // For wallpaper exports the base name is fixed, so a source a.jpg is written as
                // wallpaper.jpg, or wallpaper1.jpg and so on once earlier copies exist.
                if (wallpaper) {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        filename = "wallpaper";
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        filename = lastSegment;
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                    } else {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                File path;
                // From FROYO on, the public pictures directory is asked for; older builds assemble
                // the same Pictures subfolder under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Antique Wooden House Design");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Antique Wooden House Design");
                }
                // The folder is created first so that uniqueFileUri probes, and FileOutputStream
                // writes into, an existing directory.
                if (!path.exists()) { 
                    path.mkdirs();
                }
                String exportNamePath = path.getAbsolutePath();
                if (exportNamePath != null) {
                    exportNamePath = uniqueFileUri(exportNamePath, filename, extension);
                }
                Uri exportUri;
                if (exportNamePath != null) {
                    exportUri = Uri.parse(exportNamePath);
                    if (exportUri != null) {
                        file = new File(exportUri.getPath());
                    }
                } else {
                    exportUri = null;
                }
                if (file != null) {
                    try {
                        // openFd is used for the copy; afterwards the media scanner broadcast lets
                        // MediaStore index the new file, which setAsWallpaper later queries by
                        // path. Copy failures are only printed here.
                        copyAsset(getResources().getAssets().openFd(fileUri), file);
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri);
                        sendBroadcast(intent);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                return exportUri;
            }
        }
        return null;
    }
    private static String uniqueFileUri(String path, String filename, String postFix) {
        File file = new File(path, filename + postFix);
        int i = 0;
        while (file.exists()) {
            file = new File(path, filename + (++i) + postFix);
        }
        return "file://" + path + File.separator + filename + (i > 0 ? Integer.valueOf(i) : "") + postFix;
    }
    /**
     * Streams the asset into the output file in 8192-byte chunks. Read and write errors are
     * printed and rethrown. Both streams are closed in the finally block, whether or not the copy
     * succeeds.
     */
    private static void copyAsset(AssetFileDescriptor asset, File output) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        int bfsize = 8192;
        try {
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));
            byte[] buffer = new byte[bfsize];
            int length; 
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * The position is used directly as an index into R.array.Gallery206327_photo_files, while the
     * adapter builds its rows from R.array.Gallery206327_photo_index_files. An index outside the
     * array throws ArrayIndexOutOfBoundsException. An empty entry is returned without the prefix,
     * which callers take to mean there is no image.
     */
    private String getImagePath(int position) {
        final String album = "Gallery206327/";
        final String path = "gallery_991017_811309_206327/";
        final Resources resources = getResources();
        String[] files = resources.getStringArray(R.array.Gallery206327_photo_files);
        String imagePath = files[position];
        if (imagePath != "") {
            imagePath = album + path + files[position];
        }
        return imagePath;
    }
    /**
     * Ends in one of two ways: an ACTION_ATTACH_DATA chooser on a MediaStore URI, or a direct
     * WallpaperManager.setStream from the asset when no chooser is used or no activity can handle
     * the intent.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // GINGERBREAD and newer, or any device where WallpaperHelper reports chooser support, use
        // the export-and-chooser route; other devices take the direct branch at the bottom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseChooser()) {
            if (wallpaperEnabled) {
                String imagePath = getImagePath(position);
                if (imagePath != "") {
                    Uri uri = null;
                    // Exports a copy named wallpaper so that apps handling the chooser receive a
                    // real file through MediaStore instead of an asset path.
                    uri = exportImage(position, wallpaperEnabled);
                    final File file = new File(uri.getPath());
                    final String filePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // path. If one is found its id is used. If none is found but the file exists,
                    // a new row is inserted. Otherwise the cursor is closed and nothing happens.
                    final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath },
                            null
                            );
                    if (cursor != null && cursor.moveToFirst()) {
                        final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final Intent selector = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        selector.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(selector);
                        } catch (final ActivityNotFoundException anfex) {
                            if (WallpaperHelper.hasWallpaperPicker()) {
                                WallpaperHelper.openWallpaperPicker(this);
                            } else {
                                try {
                                    if (imagePath != "") {
                                        try {
                                            // Set before setStream because the wallpaper-changed
                                            // broadcast may arrive once the stream is applied; the
                                            // receiver then shows the success toast and clears the
                                            // flag.
                                            wallpaperPending = true;
                                            // try-with-resources closes the asset stream even when
                                            // setStream throws.
                                            try (final InputStream inputStream = getResources().getAssets().open(imagePath)) {
                                                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(inputStream);
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (final IOException ioex) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    /* NOP */
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Older devices set the wallpaper directly from the asset
            String imagePath = getImagePath(position);
            if (imagePath != "") {
                try {
                    // Same pending-flag handshake as the fallback branch above: set before the
                    // stream is applied, cleared with a failure toast on IOException.
                    wallpaperPending = true;
                    try (final InputStream inputStream = getResources().getAssets().open(imagePath)) {
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(inputStream);
                    }
                    getActivityTitleForAnalytics();
                } catch (final IOException ioex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on every create and paired with unregisterReceiver in onDestroy, so each
        // activity instance holds exactly one registration.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        // -1 means the gallery id has not been resolved yet, so it is resolved only once per
        // instance.
        if (galleryId == -1) {
            galleryId = GalleryIdResolver.getGalleryId(this);
        }
        setToolbarTitle(R.string.Gallery206327_activity_title);
        // List setup is skipped entirely if the layout from setContentView has no R.id.recycler
        // view.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            // Starts from a third of the shorter display side, rounds the column count up, then
            // spreads the width evenly. Example: 1000x1600 gives min(333, 533) = 333 and 1000 /
            // 333 = 3 columns; since 3 < 3.003 that becomes 4, and the final size is 1000 / 4 =
            // 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true); // Data size does not change
            // layoutMode is 1 here, giving a grid with columnCount columns; 0 and any other value
            // fall back to a vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing between cells is only added in grid mode, matching the layout manager chosen
            // above.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // Also called again from onDelayedAdLoad, using the same container.
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; unregistering a receiver that was never registered
        // would throw IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The group id selects the action, using the ids set in onCreateContextMenu (1 for wallpaper,
     * 3 for share). The item id carries the adapter position of the long-pressed row.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int groupId = item.getGroupId();
        Intent intent = null;
        final int position = item.getItemId();
        // RecyclerView.NO_POSITION (-1) means the row had no adapter position when the menu was
        // built, so the item goes to the superclass.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (groupId) {
            case 1:
                // Set as wallpaper
                if (wallpaperEnabled) {
                    // The request code and position are saved before any permission prompt so that
                    // onRequestPermissionsResult can finish the job; with the permission already
                    // granted, the wallpaper is set immediately.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the platform says a rationale should be shown, a dialog explains it
                        // first. Only the positive button requests the permission, and cancel
                        // leaves everything as it is. The menu item counts as handled in both
                        // branches.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery206327.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                            return;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            return true;
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            return true;
                        }
                    } else {
                        setAsWallpaper(position);
                    }
                }
                break;
            // Group 2 is never added by onCreateContextMenu, so it is consumed with no action.
            case 2:
                break;
            case 3:
                // Share
                if (shareEnabled) {
                    if (shareEnabled) {
                        // The share stream is a content URI built from the app's FileAssetProvider
                        // authority followed by the asset path, so the asset is offered without
                        // copying it to storage. An empty path leaves intent null and nothing is
                        // started.
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String imagePath = getImagePath(position);
                        if (imagePath != "") {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Obretec.WoodenHouse.NextDesignGeneration.provider.FileAssetProvider/" + imagePath));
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
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Every handled group reaches here, including wallpaper when it is disabled or after it
        // has run.
        return true;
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
     * The detail activity class is loaded by name at runtime; if it cannot be found, the tap is
     * ignored. CLEAR_TOP and the index_position extra tell the detail screen which photo to show.
     */
    @Override
    public final void openPhotoDetail(int position) {
        try {
            final Class<?> activityClass = Class.forName("com.Obretec.WoodenHouse.NextDesignGeneration.Gallery206327_Content");
            final Intent itemIntent = new Intent(this, activityClass);
            itemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itemIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, itemIntent);
        } catch (final ClassNotFoundException cnfex) {
            /* NOP */
        }
    }

    /**
     * Only request code 2, the wallpaper permission, is handled here. A denial or an empty result
     * array does nothing, and pendingPosition stays as it was until the next request overwrites
     * it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Set as wallpaper
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Hook called by the base activity; the inflated layout supplies R.id.recycler and
     * R.id.contentAdLayout, which onCreate looks up.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Static nested adapter with one row per entry in R.array.Gallery206327_photo_index_files.
     * Thumbnails are loaded through the shared ImageLoader instance.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int photoFilesResId = R.array.Gallery206327_photo_index_files;
        private PhotoClickListener clickListener;
        private int thumbSize;
        String[] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // The full asset path is stored as the view tag before loading and cleared when
                // the loader returns a cached drawable straight away; otherwise ImageLoadCallback
                // receives the same view and path.
                final String path = "Gallery206327/gallery_991017_811309_206327/" + photoFiles[position];
                final ImageLoadCallback callback = new ImageLoadCallback(photoViewHolder.thumbnail, path);
                photoViewHolder.thumbnail.setTag(path);
                final BitmapDrawable thumbImage = imageLoader.loadDrawable(path, callback);
                if (thumbImage != null) {
                    photoViewHolder.thumbnail.setImageDrawable(thumbImage);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View photoView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and click listener that were passed to the
            // adapter's constructor.
            return new PhotoViewHolder(photoView, thumbSize, clickListener);
        }
        /**
         * The holder routes row clicks to the listener using the current adapter position. It
         * attaches a context menu listener only when wallpaper or share is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener photoClickListener;
            public PhotoViewHolder(View itemView, int size, PhotoClickListener listener) {
                super(itemView);
                photoClickListener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square thumbSize pixels on each side, matching the
                    // column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }
            @Override
            public final void onClick(View view) {
                if (photoClickListener != null) {
                    int position = getAdapterPosition();
                    photoClickListener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is passed as the menu item id and the action as the group id, which
                // onContextItemSelected decodes.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner, non-static class so it can read and reset the activity's wallpaperPending field. It
     * fires for any wallpaper change, but it shows a toast only while an attempt from this
     * activity is pending.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery206327_activity_title);
	}
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static helper with the "material" argument.
		return navigationHelper.isParentReachable(this, "material");
	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	/**
	 * Both are recomputed in onCreate from the display size.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;

	@Override
	public String[] getParentClassNamesArray() {
	    return getResources().getStringArray(R.array.activity_000_classes);
	}
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * 1 selects the grid layout manager and the spacing decoration in onCreate.
	 */
	private int layoutMode = 1;
	/**
	 * Assigned 2 before a wallpaper permission request; the dialog listener passes it to
	 * requestPermissions.
	 */
	int permissionRequestCode;
	private int lastIndex = -1;
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

}
