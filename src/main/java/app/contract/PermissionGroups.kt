package app.contract

import androidx.activity.result.contract.ActivityResultContracts

/**
 * The kinds of media the DIY screens pick, each with the photo-picker media type used when the
 * system picker (or the storage permission fallback) opens: the DIY flows pick images.
 */
enum class PermissionGroups(val mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType) {
    /** Images from storage (storage permission below API 33). */
    STORAGE(ActivityResultContracts.PickVisualMedia.ImageOnly),

    /** Images from the gallery (photo picker). */
    MEDIA(ActivityResultContracts.PickVisualMedia.ImageOnly),
}
