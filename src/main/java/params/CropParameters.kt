package params

/**
 * What the crop tasks need besides the image state: the largest result size (0 = no limit) and
 * the input / output locations (a file path, or a URI string for other URIs). [kind] is the tag
 * the crop screen builds it with; the tasks choose the output format from the output name.
 */
class CropParameters(val kind: Int) {
    var maxResultImageSizeX = 0
    var maxResultImageSizeY = 0
    var imageInputPath: String? = null
    var imageOutputPath: String? = null
}
