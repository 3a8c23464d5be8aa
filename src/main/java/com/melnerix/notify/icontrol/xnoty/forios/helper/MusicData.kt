/*
 * Loads audio tracks from MediaStore into MusicService's listMusic when read-external permission
 * is held. Otherwise it opens PermissionActivity and reports false. It also looks up an album's
 * art path by album name.
 */
package com.melnerix.notify.icontrol.xnoty.forios.helper

import android.provider.MediaStore
import com.base.helper.log
import com.melnerix.notify.icontrol.xnoty.forios.App
import com.melnerix.notify.icontrol.xnoty.forios.model.Music
import com.melnerix.notify.icontrol.xnoty.forios.service.MusicService
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.PermissionActivity
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsPermission

fun MusicService.getAllMusic(): Boolean {
    if (UtilsPermission.hasReadExternal(this)) {
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // The projection order fixes the indices read below: 0 is id, 1 title, 2 file path, 3
        // artist, 4 album, and 5 duration.
        val projection = arrayOf("_id", "title", "_data", "artist", "album", "duration")
        val cursor = contentResolver.query(uri, projection, null, null, null)
        cursor?.let {
            try {
                // Rows are appended without clearing listMusic first, so a second call adds every
                // track again.
                while (it.moveToNext()) {
                    val id = it.getInt(0)
                    val name = it.getString(1)
                    val url = it.getString(2)
                    val artist = it.getString(3)
                    val album = it.getString(4)
                    val duration = it.getLong(5)
                    log("get: $name --> $url")
                    listMusic.add(Music(id, name, url, artist, album, duration))
                }
                return true
            } catch (e: Exception) {
                return true
            } finally {
                it.close()
            }
        }
    }
    // Reached when permission is missing or the query returns a null cursor. Both cases open
    // PermissionActivity with no type and return false.
    PermissionActivity.start(this)
    return false
}

/**
 * Queries the albums table for rows whose album column equals the given name. It returns the first
 * row's album_art value, or an empty string when nothing matches or reading throws.
 */
fun getArtMusic(album: String): String {
    // Tạo cursor truy vấn bảng albums
    val cursor = App.intance.contentResolver.query(
        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, arrayOf("album_art"),
        "album = ?", arrayOf(album), null
    )
    if (cursor != null) {
        try {
            if (cursor.moveToFirst() && cursor.count > 0) {
                val path = cursor.getString(0)
                cursor.close()
                return path
            }
        } catch (e: Exception) {
            log("errrrrrrr get item art: $e")
        } finally {
            cursor.close()
        }
    }
    cursor?.close()
    return ""
}
