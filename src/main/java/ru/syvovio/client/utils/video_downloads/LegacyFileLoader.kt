/*
 * Locates and deletes downloaded video files in a favorite folder on app storage. Each link maps
 * to a local file name built from its URL path. A path is returned only when the database has a
 * fully cached link for the object and that file exists.
 */
package ru.syvovio.client.utils.video_downloads

import android.net.Uri
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import ru.syvovio.client.common.App
import ru.syvovio.client.model.DbClient
import ru.syvovio.client.model.network_old.value.nt.NtObject
import ru.syvovio.client.utils.L

@Singleton
class LegacyFileLoader @Inject constructor(
    private val dbClient: DbClient
) {

    /**
     * Any exception, including one from the database, is logged and gives null.
     */
    fun getFileUriFromCache(ntObject: NtObject?): String? {
        try {
            ntObject?.let { entity ->
                dbClient.getFullyCachedLink(entity.id)?.let { link ->
                    linkToLocalName(link)?.let { localname ->
                        if (localname.exists()) return localname.absolutePath
                    }
                }
            }
        } catch (ex: Exception) {
            L.e(ex)
        }
        return null
    }

    fun removeFileByLink(link: String) {
        linkToLocalName(link)?.let { file ->
            if (file.exists()) {
                L.d("delete file= ${file.absolutePath} ${file.delete()}")
            } else {
                // When the finished file is absent, the name without the postfix is tried, which
                // is how a file still downloading is named.
                val fileIp = File(file.absolutePath.substring(0, file.path.length - DOWNLOAD_COMPLETE_POSTFIX.length)) //удаляем файл в процессе скачивания
                if (fileIp.exists()) L.d("delete file in process= ${fileIp.absolutePath} ${fileIp.delete()}")
            }
        }
    }

    private fun linkToLocalName(link: String): File? {
        val uri = Uri.parse(link)
        return uri.path?.let { path ->
            val nameWithExt = "${path.replace("/", "_").substringBeforeLast(".")}$DOWNLOAD_COMPLETE_POSTFIX"
            File(FAVORITE_FILES_DIR, nameWithExt).also { L.d("link to local name ${it.path}") }
        }
    }

    companion object {
        /**
         * External app storage is used, and internal files storage is the fallback when no
         * external directory is available.
         */
        private val FAVORITE_FILES_DIR = File((if (App.inst.getExternalFilesDir(null) == null) App.inst.filesDir else App.inst.getExternalFilesDir(null)).toString() + File.separator + "favorite" + File.separator)
        private const val DOWNLOAD_COMPLETE_POSTFIX = ".ntv"
    }
}
