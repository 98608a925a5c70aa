/*
 * Robolectric tests with native graphics that walk the DIY maker from the main screen's drawer
 * through type choice, background lists, gallery and video pickers, cropping, the editors,
 * preview, save, apply and upload. Navigation is simulated: each screen's started intent is taken
 * from the previous screen's shadow and used to build the next activity, and picker and crop
 * answers are fed back with receiveResult. The helpers build on one another, from diyTypes to
 * backgrounds, and then either pickFromGallery, cropScreen and confirmCrop or backgroundPreview,
 * ending in upload. Checks fall on files written, WallpaperManager bitmaps, live-wallpaper picker
 * intents, shared preferences and the files the server rule records under
 * target/apiserver-uploads.
 */
package com.valvobex.wallpaper.ui.diy

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListToolbarBinding
import app.databinding.ActivityMainBinding
import com.valvobex.wallpaper.AppDriver
import com.valvobex.wallpaper.AppDriver.findText
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.ui.diy.action.DiyActionActivity
import com.valvobex.wallpaper.ui.diy.apply.DialogDiyWallpaperSetAsAbFragment
import com.valvobex.wallpaper.ui.diy.bg.DiyChoseBgActivity
import com.valvobex.wallpaper.ui.diy.complete.DiyCompleteActivity
import com.valvobex.wallpaper.ui.diy.crop.CropActivity
import com.valvobex.wallpaper.ui.diy.preview.DiyPreviewActivity
import com.valvobex.wallpaper.ui.diy.upload.DiyUploadActivity
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.ui.my.MyWallpaperActivity
import com.valvobex.wallpaper.ui.my.diy.MyDiyListFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import sensor.orientation.RotationVectorTracker
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.ImageItem
import java.io.File
import app.util.TransientStore
import org.robolectric.annotation.Config
import java.time.Duration

/** The DIY wallpaper maker (jobs F1-F10), from the drawer's DIY row on the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DiyTest {
    @get:Rule
    val server = StandInServer()

    /**
     * The stand-in's remote config, with [more] values: its DIY backgrounds are the server's blue.png and
     * teal.png (photo), green.png and orange.png (4D).
     */
    @Before
    fun backgroundsInRemoteConfig() = backgroundsInRemoteConfig {}

    /**
     * The config is changed first and both caches are cleared after it. A test that calls this
     * again with extra values, as the lock-screen test does, therefore has them read afresh.
     */
    private fun backgroundsInRemoteConfig(more: org.json.JSONObject.() -> Unit) {
        server.remoteConfig { more() }
        // The gyroscope lookup and the detail-process group are cached for the process; each test
        // is a fresh start of the app.
        RotationVectorTracker.enabled = null
        com.valvobex.wallpaper.ui.detail.forgetCachedRemoteFlags()
    }

    /**
     * Runs the main looper's queued work, including tasks posted with delays of up to 500 ms, so
     * that dialogs and sheets opened by a tap exist afterwards.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * This forces a layout pass at a fixed 1080 x 1920, so that text lookups and RecyclerView view
     * holders exist before they are searched or clicked.
     */
    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    private fun clickText(activity: Activity, text: String) {
        layout(activity.window.decorView)
        // The !! fails the test at once if no view shows the text.
        var view = findText(activity.window.decorView, text)!!
        // The view holding the label is often not clickable itself, so the loop climbs to the
        // first clickable ancestor, such as the row around a drawer label.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /**
     * nextStarted takes the intent the screen started. The class name must match, and the new
     * activity is built from that same intent so its extras reach it.
     */
    private fun <T : Activity> next(from: ActivityController<*>, cls: Class<T>): ActivityController<T> {
        val intent = nextStarted(from)
        assertEquals(cls.name, intent?.component?.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** The screen opened the system's live-wallpaper picker with [service] chosen. */
    private fun assertLiveWallpaperPicker(activity: Activity, service: Class<*>) {
        // nextStartedActivity takes the intent off the queue, so the picker intent is read only
        // once.
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        val component = picker.getParcelableExtra<android.content.ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        assertEquals(service.name, component?.className)
    }

    /** The DIY type screen, opened from the drawer's DIY row of the main screen. */
    private fun diyTypes(main: ActivityController<*>): ActivityController<DiyActionActivity> {
        clickText(main.get(), main.get().getString(R.string.drawer_diy))
        val types = next(main, DiyActionActivity::class.java)
        // The cast takes the type screen's binding to be a ListToolbarBinding. The wait ends only
        // once more than one type is listed.
        waitFor { (types.get().binding as ListToolbarBinding).recyclerView.adapter?.itemCount?.takeIf { it > 1 } }
        return types
    }

    /** The background list of [type] ("My photo", ...), loaded. */
    private fun backgrounds(types: ActivityController<DiyActionActivity>, type: Int): ActivityController<DiyChoseBgActivity> {
        clickText(types.get(), types.get().getString(type))
        val bg = next(types, DiyChoseBgActivity::class.java)
        // This waits for at least one item with the progress bar no longer visible, then lays the
        // list out so that view holders can be clicked.
        waitFor { bg.get().adapter.itemCount.takeIf { it > 0 && bg.get().binding.progressBar.visibility != View.VISIBLE } }
        layout(bg.get().binding.recyclerView)
        return bg
    }

    /** A picture in the phone's gallery, as the photo picker hands it back. */
    private fun galleryPhoto(name: String = "photo.png"): Uri {
        // The file name sets the extension only: moving.gif still holds PNG bytes, so the refusal
        // test differs from the normal case by its name alone.
        val file = File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, name)
        val bitmap = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Taps "choose from gallery" (the list's first tile) and answers the picker with [picked]. */
    private fun pickFromGallery(bg: ActivityController<DiyChoseBgActivity>, picked: Uri) {
        // Tile 0 is the gallery entry, and tapping it must start ACTION_PICK_IMAGES.
        bg.get().binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picker = shadowOf(bg.get()).nextStartedActivity
        assertEquals(android.provider.MediaStore.ACTION_PICK_IMAGES, picker.action)
        // This answers the picker as if the user had chosen picked.
        shadowOf(bg.get()).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picked))
    }

    /** Opens the crop screen on a picture picked from the gallery of [bg]. */
    private fun cropScreen(bg: ActivityController<DiyChoseBgActivity>): Pair<Intent, ActivityController<CropActivity>> {
        pickFromGallery(bg, galleryPhoto())
        // The background screen starts the crop screen only after it has handled the pick, so the
        // test polls for it.
        val toCrop = waitFor { shadowOf(bg.get()).nextStartedActivity }!!
        assertEquals(CropActivity::class.java.name, toCrop.component?.className)
        val crop = Robolectric.buildActivity(CropActivity::class.java, toCrop).setup()
        layout(crop.get().window.decorView)
        // This waits until the picture is loaded into the crop view. idle then lets its initial
        // placement settle before any ratio change.
        waitFor { crop.get().gestureCropImageView.viewBitmap }
        idle()
        return toCrop to crop
    }

    /** Taps the crop screen's action and hands its result back to [bg], as the system does. */
    private fun confirmCrop(bg: ActivityController<out Activity>, toCrop: Intent, crop: ActivityController<CropActivity>) {
        // The phone's content resolver writes file uris; Robolectric's is given the stream.
        val out = crop.get().outputUri
        // The output uri is backed by a stream to its own file path, so the crop result lands
        // where the app reads it.
        shadowOf(crop.get().contentResolver).registerOutputStreamSupplier(out) { File(out.path!!).outputStream() }
        // The crop action finishes the screen. Its result code and intent are then handed to bg
        // against the original toCrop request, as the system would.
        crop.get().binding.toolBar.toolBarListener!!.onActionClick()
        waitFor { crop.get().isFinishing.takeIf { it } }
        val result = shadowOf(crop.get())
        shadowOf(bg.get()).receiveResult(toCrop, result.resultCode, result.resultIntent)
    }

    /** The upload screen that [upload] went through. */
    private var uploadScreen: ActivityController<DiyUploadActivity>? = null

    /** Uploads the saved DIY of [complete] under [title]; the file the stand-in server stored. */
    private fun upload(complete: ActivityController<DiyCompleteActivity>, title: String): File {
        // Opens the upload screen, accepts its intro dialog, then fills the title and designer and
        // submits.
        complete.get().binding.uploadButton.performClick()
        val upload = next(complete, DiyUploadActivity::class.java)
        uploadScreen = upload
        // single() requires exactly one dialog fragment, the intro, on the upload screen.
        val intro = fragments(upload.get()).filterIsInstance<androidx.fragment.app.DialogFragment>().single()
        var button = findText(intro.dialog!!.window!!.decorView, upload.get().getString(R.string.diy_upload_intro_upload))!!
        while (!button.isClickable) button = button.parent as View
        button.performClick()
        idle()
        val uploads = File("target/apiserver-uploads")
        // The snapshot keeps files left by earlier tests from being taken for this upload.
        // listFiles gives null while the directory does not exist, which is read as empty.
        val before = uploads.listFiles().orEmpty().toSet()
        upload.get().binding.titleET.setText(title)
        upload.get().binding.designerET.setText("me")
        upload.get().binding.submitButton.performClick()
        // singleOrNull keeps the wait going until exactly one new file has appeared in the
        // directory.
        return waitFor { (uploads.listFiles().orEmpty().toSet() - before).singleOrNull() }!!
    }

    /** The photo DIY made of the remote background the stand-in server serves, on its preview screen. */
    private fun backgroundPreview(main: ActivityController<*>): ActivityController<DiyPreviewActivity> {
        // Position 0 is the gallery tile, so more than one item is needed. Position 1 is then the
        // first remote background, blue.png according to the setup.
        val bg = backgrounds(diyTypes(main), R.string.choose_me)
        waitFor { bg.get().adapter.itemCount.takeIf { it > 1 } }
        layout(bg.get().binding.recyclerView)
        bg.get().binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        return next(bg, DiyPreviewActivity::class.java)
    }

    @Test
    fun remoteBackgroundIsDownloadedForThePhoto() {
        val preview = backgroundPreview(mainScreen())
        // imgUrl is a file uri to the downloaded copy, whose bytes must equal the served blue.png.
        val file = File(Uri.parse(preview.get().getViewModel().wallpaper!!.imgUrl).path!!)
        assertArrayEquals(File("stubs/apiserver/data/files/blue.png").readBytes(), file.readBytes())
    }

    @Test
    fun galleryPictureOfAnotherKindIsRefused() {
        val bg = backgrounds(diyTypes(mainScreen()), R.string.choose_me)
        pickFromGallery(bg, galleryPhoto("moving.gif"))
        waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals(bg.get().getString(R.string.invalid_file_type), ShadowToast.getTextOfLatestToast())
        // A refused picture must not lead to the crop screen.
        assertNull(shadowOf(bg.get()).nextStartedActivity)
    }

    @Test
    fun galleryPhotoIsCroppedToTheChosenRatio() {
        val bg = backgrounds(diyTypes(mainScreen()), R.string.choose_me)
        val (toCrop, crop) = cropScreen(bg)
        crop.get().aspectRatioViews[2].performClick() // 1:1
        // The image slides over the new frame frame by frame; under Robolectric the clock is moved by hand.
        repeat(50) {
            // 50 steps of 16 ms move the clock 800 ms. One task runs per step, so each frame
            // callback sees time pass.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            shadowOf(Looper.getMainLooper()).runOneTask()
        }
        confirmCrop(bg, toCrop, crop)
        val preview = next(bg, DiyPreviewActivity::class.java)
        val cropped = File(Uri.parse(preview.get().getViewModel().wallpaper!!.imgUrl).path!!)
        val bitmap = cropped.inputStream().use { BitmapFactory.decodeStream(it) }
        // A square output shows that the 1:1 ratio reached the saved crop.
        assertEquals(bitmap.width, bitmap.height)
    }

    @Test
    fun photoIsSavedToMyDiy() {
        val main = mainScreen()
        (main.get().binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabHome
        idle()
        val preview = backgroundPreview(main)
        preview.get().binding.saveButton.performClick()
        val complete = next(preview, DiyCompleteActivity::class.java)
        // The DIY list is a JSON file under the app's external files and must name the saved
        // imgUrl.
        val list = File(preview.get().getExternalFilesDir(null), "diy/diy_resources.json").readText()
        val saved = complete.get().diyWallpaper.imgUrl!!
        assertTrue(list, list.contains(saved))
        assertTrue(File(Uri.parse(saved).path!!).exists())

        complete.get().binding.doneButton.performClick()
        idle()
        // Done returns to the main screen, which must start MyWallpaperActivity.
        val toMine = nextStarted(main)!!
        assertEquals(MyWallpaperActivity::class.java.name, toMine.component?.className)
        // My wallpapers opens on its DIY page, which lists the saved wallpaper, read again from
        // its file as after a restart of the app's process.
        AppDriver.newProcess()
        val mine = Robolectric.buildActivity(MyWallpaperActivity::class.java, toMine).setup().get()
        // The wait ends on the resumed MyDiyListFragment once its list holds at least one
        // DiyWallpaper.
        val listed = waitFor {
            fragments(mine).filterIsInstance<MyDiyListFragment>().firstOrNull { it.isResumed }
                ?.listAdapter?.currentList?.filterIsInstance<DiyWallpaper>()?.takeIf { it.isNotEmpty() }
        }!!
        assertEquals(listOf(saved), listed.map { it.imgUrl })
    }

    @Test
    fun photoIsAppliedAsTheSystemWallpaper() {
        val preview = backgroundPreview(mainScreen())
        preview.get().binding.applyButton.performClick()
        idle()
        // Apply opens exactly one set-as sheet, whose set-as-wallpaper row does the setting.
        val sheet = fragments(preview.get()).filterIsInstance<DialogDiyWallpaperSetAsAbFragment>().single()
        sheet.binding.setAsWallpaperTV.performClick()
        val manager = shadowOf(WallpaperManager.getInstance(preview.get()))
        // The wait ends once the shadow WallpaperManager holds a home-screen bitmap.
        val set = waitFor { manager.getBitmap(WallpaperManager.FLAG_SYSTEM) }!!
        val served = File("stubs/apiserver/data/files/blue.png").inputStream().use { BitmapFactory.decodeStream(it) }
        // The served picture's corner colour is expected at the centre of the set bitmap, whatever
        // scaling or cropping was applied.
        assertEquals(served.getPixel(0, 0), set.getPixel(set.width / 2, set.height / 2))
    }

    /** A camera photo stored sideways (EXIF orientation 6) is turned upright before it is cut to the screen. */
    @Test
    fun aSidewaysCameraPhotoIsCutToTheScreenUpright() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Stored 300 x 100 with its left 100 columns red; upright it stands 100 x 300, red on top.
        val stored = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // Only the left 100 x 100 square is painted red, and the rest stays blue.
        android.graphics.Canvas(stored).drawRect(0f, 0f, 100f, 100f, android.graphics.Paint().apply { color = Color.RED })
        val photo = File(app.cacheDir, "camera.jpg")
        photo.outputStream().use { stored.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // Only the tag is written and the pixels stay as stored, so an upright result shows that
        // the tag was read. Orientation 6 asks for a 90 degree clockwise turn, which moves the
        // left columns to the top.
        androidx.exifinterface.media.ExifInterface(photo.absolutePath).apply { setAttribute(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }

        // runBlocking is needed because transformWallpaperFiles suspends.
        val cut = kotlinx.coroutines.runBlocking { com.valvobex.wallpaper.misc.util.WallpaperUtils.transformWallpaperFiles(app, photo) }
        val set = BitmapFactory.decodeFile(cut.absolutePath)
        // The result must be a new file with the upright width of 100 and taller than wide. Its
        // height is not fixed at 300 because the picture is cut to the screen.
        assertTrue(cut != photo && set.width == 100 && set.height > set.width)
        // Thresholds are used instead of exact colours because JPEG shifts them: the top middle
        // must be red and the bottom middle blue.
        assertTrue(Color.red(set.getPixel(50, 0)) > 200 && Color.blue(set.getPixel(50, 0)) < 60)
        assertTrue(Color.blue(set.getPixel(50, set.height - 1)) > 200)
    }

    @Test
    fun photoIsAppliedToTheLockScreenFromTheNewDialog() {
        // With this value, Apply is expected to open DialogDiyNewFragment instead of the set-as
        // sheet.
        backgroundsInRemoteConfig { put("wp_detail_process_test", "1") }
        val preview = backgroundPreview(mainScreen())
        preview.get().binding.applyButton.performClick()
        idle()
        val dialog = fragments(preview.get()).filterIsInstance<com.valvobex.wallpaper.ui.diy.apply.DialogDiyNewFragment>().single()
        dialog.binding.subtitleText.performClick()
        val manager = shadowOf(WallpaperManager.getInstance(preview.get()))
        val set = waitFor { manager.getBitmap(WallpaperManager.FLAG_LOCK) }!!
        val served = File("stubs/apiserver/data/files/blue.png").inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(served.getPixel(0, 0), set.getPixel(set.width / 2, set.height / 2))
        // The lock-screen choice must leave the home-screen wallpaper unset.
        assertNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun savedPhotoIsUploadedToTheServer() {
        val preview = backgroundPreview(mainScreen())
        preview.get().binding.saveButton.performClick()
        val complete = next(preview, DiyCompleteActivity::class.java)
        val saved = File(Uri.parse(complete.get().diyWallpaper.imgUrl!!).path!!)
        // upload returns the file the server stored, which must match the saved DIY byte for byte.
        val stored = upload(complete, "Blue sky")
        assertArrayEquals(saved.readBytes(), stored.readBytes())
    }

    /** Turning the phone once the upload has ended keeps the upload screen, with its result. */
    @Test
    fun uploadScreenOutlivesATurnAfterTheUpload() {
        val preview = backgroundPreview(mainScreen())
        preview.get().binding.saveButton.performClick()
        upload(next(preview, DiyCompleteActivity::class.java), "Blue sky")
        val upload = uploadScreen!!
        // This polls until model.result holds false, the value the test takes as the end of the
        // upload.
        waitFor { upload.get().model.result.value?.takeIf { !it } }
        // recreate runs the activity through a configuration change such as a turn.
        upload.recreate()
        idle()
        assertFalse(upload.get().isFinishing)
    }

    /** Nothing in the app opens the photo editor, so it is opened with the inputs it reads. */
    @Test
    fun photoEditorHandsThePhotoToThePreview() {
        val photo = galleryPhoto()
        // put takes the value first and the key second, so source, diy_type and input_uri are the
        // keys the editor reads.
        TransientStore.put("diy_action", "source")
        TransientStore.put(1, "diy_type")
        TransientStore.put(photo, "input_uri")
        val editor = Robolectric.buildActivity(com.valvobex.wallpaper.ui.diy.photo.DiyPhotoActivity::class.java).setup()
        // The editor's action must pass the photo on unchanged: the preview's imgUrl equals the
        // picked uri string.
        editor.get().binding.toolbar.toolBarListener!!.onActionClick()
        val preview = next(editor, DiyPreviewActivity::class.java)
        assertEquals(photo.toString(), preview.get().getViewModel().wallpaper!!.imgUrl)
    }

    @Test
    @Config(shadows = [SurfaceViewWithSurface::class])
    fun gravityWallpaperIsMadeAndSetAsTheLiveWallpaper() {
        // This is the 4D list, and position 1 is its first remote background.
        val bg = backgrounds(diyTypes(mainScreen()), R.string.choose_4d)
        waitFor { bg.get().adapter.itemCount.takeIf { it > 1 } }
        layout(bg.get().binding.recyclerView)
        bg.get().binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val editor = next(bg, com.valvobex.wallpaper.ui.diy.gravity.DiyGravityActivity::class.java)
        // Add Image starts a picker, whose answer then makes the editor start the crop screen.
        editor.get().binding.addImage.performClick()
        val picker = shadowOf(editor.get()).nextStartedActivity
        shadowOf(editor.get()).receiveResult(picker, Activity.RESULT_OK, Intent().setData(galleryPhoto("ball.png")))
        val toCrop = waitFor { shadowOf(editor.get()).nextStartedActivity }!!
        val crop = Robolectric.buildActivity(CropActivity::class.java, toCrop).setup()
        layout(crop.get().window.decorView)
        waitFor { crop.get().gestureCropImageView.viewBitmap }
        confirmCrop(editor, toCrop, crop)
        // This waits until the cropped picture is the editor's only element.
        waitFor { editor.get().viewModel.wallpaper.elements.singleOrNull() }
        editor.get().binding.moveLayerView.toolBarListener!!.onActionClick()
        val preview = next(editor, DiyPreviewActivity::class.java)
        preview.get().binding.applyButton.performClick()
        idle()
        val sheet = fragments(preview.get()).filterIsInstance<DialogDiyWallpaperSetAsAbFragment>().single()
        sheet.binding.setAsWallpaperTV.performClick()
        // peek leaves the intent on the queue so that assertLiveWallpaperPicker can take it.
        waitFor { shadowOf(preview.get()).peekNextStartedActivity() }
        assertLiveWallpaperPicker(preview.get(), com.valvobex.gwp.GravityWallpaperService::class.java)
        // The element count is read from the shared WallpaperSettings.boxElements, which is where
        // the one added picture must end up.
        assertEquals(1, wallpaper.engine.WallpaperSettings.boxElements!!.elements.size)
    }

    /** Back in the gravity editor asks first, and its Cancel keeps the editor open. */
    @Test
    @Config(shadows = [SurfaceViewWithSurface::class])
    fun gravityEditorStaysOpenWhenItsExitIsCancelled() {
        val bg = backgrounds(diyTypes(mainScreen()), R.string.choose_4d)
        waitFor { bg.get().adapter.itemCount.takeIf { it > 1 } }
        layout(bg.get().binding.recyclerView)
        bg.get().binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val editor = next(bg, com.valvobex.wallpaper.ui.diy.gravity.DiyGravityActivity::class.java)
        // Back is pressed through the editor's toolbar listener, which opens the exit dialog.
        editor.get().binding.moveLayerView.toolBarListener!!.onBackClick()
        idle()
        val exit = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The negative button is the exit dialog's Cancel.
        exit.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(editor.get().isFinishing)
    }

    @Test
    fun sensorWallpaperWithAGyroscopeOffersThe4dBackgrounds() {
        // The gyroscope is added before the type screen opens, because the setup cleared
        // RotationVectorTracker.enabled so that the lookup runs again.
        val sensors = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        val bg = backgrounds(diyTypes(mainScreen()), R.string.choose_sensor)
        waitFor { bg.get().adapter.itemCount.takeIf { it > 1 } }
        // Position 1 must be the first 4D background, green.png at the server's base URL.
        assertEquals(ImageItem("${server.server.baseUrl}/files/green.png"), bg.get().adapter.currentList[1])
    }

    @Test
    fun sensorWallpaperIsRefusedWithoutAGyroscope() {
        val types = diyTypes(mainScreen())
        clickText(types.get(), types.get().getString(R.string.choose_sensor))
        idle()
        // Without a gyroscope, the sensor type shows a toast and starts no screen.
        assertEquals(types.get().getString(R.string.sensor_unavailable), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(types.get()).nextStartedActivity)
    }

    /** A video in the phone's gallery, as the picker hands it back. */
    private fun galleryVideo(name: String, size: Int = 4096): Uri {
        // The content is a counting byte pattern rather than a playable video, and the copy check
        // compares exactly these bytes.
        val file = File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, name)
        // it.toByte() wraps every 256, so the bytes run 0 to 127, then -128 to -1, and repeat.
        file.writeBytes(ByteArray(size) { it.toByte() })
        return Uri.fromFile(file)
    }

    /** Taps "Video wallpaper" and answers the video picker with [picked]. */
    private fun pickVideo(types: ActivityController<DiyActionActivity>, picked: Uri) {
        clickText(types.get(), types.get().getString(R.string.choose_vd))
        val picker = shadowOf(types.get()).nextStartedActivity
        // The video type also opens ACTION_PICK_IMAGES.
        assertEquals(android.provider.MediaStore.ACTION_PICK_IMAGES, picker.action)
        shadowOf(types.get()).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picked))
    }

    @Test
    fun videoIsSavedToMyDiy() {
        val types = diyTypes(mainScreen())
        val video = galleryVideo("clip.mp4")
        pickVideo(types, video)
        val preview = next(types, DiyPreviewActivity::class.java)
        assertTrue(preview.get().getViewModel().wallpaper is DiyVideoWallpaper)
        preview.get().binding.saveButton.performClick()
        val complete = next(preview, DiyCompleteActivity::class.java)
        val saved = complete.get().diyWallpaper as DiyVideoWallpaper
        val list = File(preview.get().getExternalFilesDir(null), "diy/diy_resources.json").readText()
        assertTrue(list, list.contains(saved.videoUrl!!))
        // The saved video must be a byte-for-byte copy of the picked file.
        assertArrayEquals(File(video.path!!).readBytes(), File(Uri.parse(saved.videoUrl).path!!).readBytes())
    }

    @Test
    fun videoIsSetAsTheLiveWallpaper() {
        val types = diyTypes(mainScreen())
        val video = galleryVideo("clip.mp4")
        pickVideo(types, video)
        val preview = next(types, DiyPreviewActivity::class.java)
        preview.get().binding.applyButton.performClick()
        idle()
        val sheet = fragments(preview.get()).filterIsInstance<DialogDiyWallpaperSetAsAbFragment>().single()
        sheet.binding.setAsWallpaperTV.performClick()
        waitFor { shadowOf(preview.get()).peekNextStartedActivity() }
        assertLiveWallpaperPicker(preview.get(), com.valvobex.videowallpaper.VideoWallpaperService::class.java)
        // The preference keeps the picked uri string itself, not the saved copy.
        val saved = preview.get().getSharedPreferences("video_wallpaper_setting", 0).getString("video_path", null)
        assertEquals(video.toString(), saved)
    }

    @Test
    fun videoOfAnotherKindIsRefused() {
        val types = diyTypes(mainScreen())
        // The .avi extension is what sets this case apart, and it must bring the invalid_video
        // toast with no screen started.
        pickVideo(types, galleryVideo("clip.avi"))
        waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals(types.get().getString(R.string.invalid_video), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(types.get()).nextStartedActivity)
    }

    /** A 4D DIY made in the editor from the remote 4D background, on its preview screen. */
    private fun fourDPreview(): ActivityController<DiyPreviewActivity> {
        // A gyroscope is added because the sensor type is refused without one.
        val sensors = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        val bg = backgrounds(diyTypes(mainScreen()), R.string.choose_sensor)
        waitFor { bg.get().adapter.itemCount.takeIf { it > 1 } }
        layout(bg.get().binding.recyclerView)
        bg.get().binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val editor = next(bg, com.valvobex.wallpaper.ui.diy.parallax.DiyParallaxActivity::class.java)
        // This waits until the layer editor holds the background's layers.
        waitFor { editor.get().binding.layerEditor.layerList.takeIf { it.isNotEmpty() } }
        editor.get().binding.parallaxPreview.toolBarListener!!.onActionClick()
        // The preview intent is taken directly from the editor, without the class check that next
        // makes.
        val toPreview = waitFor { shadowOf(editor.get()).nextStartedActivity }!!
        return Robolectric.buildActivity(DiyPreviewActivity::class.java, toPreview).setup()
    }

    @Test
    fun fourDWallpaperIsMadeAndSetAsTheLiveWallpaper() {
        val preview = fourDPreview()
        val layer = (preview.get().getViewModel().wallpaper as DiyParallaxWallpaper).layers.first().url!!
        preview.get().binding.applyButton.performClick()
        idle()
        val sheet = fragments(preview.get()).filterIsInstance<DialogDiyWallpaperSetAsAbFragment>().single()
        sheet.binding.setAsWallpaperTV.performClick()
        idle()
        assertLiveWallpaperPicker(preview.get(), com.kk.parallax.threed.wallpaper.ParallaxWallpaperService::class.java)
        // The parallax preference must mention the first layer's url.
        val saved = preview.get().getSharedPreferences("parallax_wallpaper_setting", 0).getString("parallax_image", null)!!
        assertTrue(saved, saved.contains(layer))
    }

    @Test
    fun fourDWallpaperIsUploadedAsAZipWithItsConfig() {
        val preview = fourDPreview()
        preview.get().binding.saveButton.performClick()
        val complete = next(preview, DiyCompleteActivity::class.java)
        val stored = upload(complete, "Green depth")
        // The stored upload must open as a zip that has a config.json entry somewhere among its
        // names.
        val names = java.util.zip.ZipFile(stored).use { zip -> zip.entries().toList().map { it.name } }
        assertTrue(names.toString(), names.any { it.endsWith("config.json") })
    }
}

/**
 * A phone's SurfaceView always has a Surface (invalid until the window gives it a buffer);
 * Robolectric's holder returns none, on which the DIY editors' redraw would throw.
 */
@org.robolectric.annotation.Implements(android.view.SurfaceView::class)
class SurfaceViewWithSurface : org.robolectric.shadows.ShadowSurfaceView() {
    /**
     * One holder per shadow returns the same Surface on every call, so each redraw gets a Surface
     * object.
     */
    private val holder = object : FakeSurfaceHolder() {
        private val surface = android.view.Surface()
        override fun getSurface() = surface
    }

    @org.robolectric.annotation.Implementation
    override fun getHolder(): android.view.SurfaceHolder = holder
}
