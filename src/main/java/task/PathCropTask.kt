package task

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Path
import com.valvobex.wallpaper.ui.diy.crop.CropResultSender
import model.ImageState
import params.CropParameters

/**
 * The path / shape crop: like [BitmapCropTask] over the path's bounds (imageState.cropRect), with
 * everything outside [path] (view coordinates, copied here) left transparent.
 */
class PathCropTask(
    context: Context,
    viewBitmap: Bitmap,
    imageState: ImageState,
    path: Path,
    cropParameters: CropParameters,
    callback: CropResultSender,
) : BitmapCropTask(context, viewBitmap, imageState, cropParameters, callback, Path(path))
