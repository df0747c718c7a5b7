/*
 * The system calls openAssetFile when a client, such as ContentResolver.openInputStream, reads a
 * URI of this provider's authority. The path after the leading slash is passed to
 * AssetManager.openFd. Every URI reports image/jpeg, and query, insert, delete and update change
 * nothing and return null or 0, so the provider only serves reads.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's photo assets to the app chosen for sharing:
 * content://com.Obretec.WoodenHouse.NextDesignGeneration.provider.FileAssetProvider/ASSET_PATH
 * opens the asset at ASSET_PATH. The photos are stored uncompressed, so they open as file
 * descriptors.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // There is nothing to set up; returning true reports that the provider loaded.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The leading slash is dropped, so ".../FileAssetProvider/Gallery206325/a.jpg" becomes
        // "Gallery206325/a.jpg". The mode argument is ignored.
        String path = uri.getPath().substring(1);
        try {
            // openFd only opens assets stored uncompressed. A compressed or missing asset throws
            // an IOException.
            return getContext().getAssets().openFd(path);
        } catch (IOException e) {
            // The IOException is rethrown as FileNotFoundException, the checked type this method
            // declares. The client's openInputStream passes it on, as SharePhotoTest's test with a
            // missing photo expects.
            throw new FileNotFoundException(path + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // The type is the same whatever the path or file.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
