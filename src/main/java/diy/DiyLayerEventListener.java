package diy;

import layer.BaseLayer;

/**
 * Told when the user deletes a layer of a DIY make view; the screen drops the model entries (gravity
 * elements, parallax layers) that use the layer's image.
 */
public interface DiyLayerEventListener {
    /** The screens' handler of a removed layer; the layer is passed before it leaves the view. */
    void onImagePicked(BaseLayer layer);

    /** Called by the make view for a removed layer. */
    default void onLayerDeleted(BaseLayer layer) {
        onImagePicked(layer);
    }
}
