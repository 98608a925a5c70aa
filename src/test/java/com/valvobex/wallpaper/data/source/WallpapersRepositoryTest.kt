/*
 * Exercises DefaultWallpapersRepository over HTTP against a local API server and against the app's
 * local store. It covers paging of category sections by offsets the server returns, an error for
 * an unknown key, an upload appearing in the user_upload listing, and history, likes and coins
 * that a second WallpapersLocalDataSource can read back. setUp sets the wallpaper.server property
 * before it builds the sources, and tearDown stops the server and clears the property.
 */
package com.valvobex.wallpaper.data.source

import android.content.Context
import apiserver.WallpaperApiServer
import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.apimodel.toWallpaper
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The repository over the app's remote source, talking HTTP to the stand-in server, and its local store. */
@RunWith(RobolectricTestRunner::class)
class WallpapersRepositoryTest {
    private lateinit var server: WallpaperApiServer
    private lateinit var context: Context
    /**
     * A new repository is built for each test in setUp.
     */
    private lateinit var repository: DefaultWallpapersRepository

    @Before
    fun setUp() {
        server = WallpaperApiServer().start()
        System.setProperty("wallpaper.server", server.baseUrl)
        context = RuntimeEnvironment.getApplication()
        repository = DefaultWallpapersRepository(WallpapersLocalDataSource(context), WallpapersRemoteDataSource(context))
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("wallpaper.server")
    }

    /**
     * A failed call surfaces as a ClassCastException from this cast, not as an assertion failure.
     */
    private fun <T> Result<T>.data(): T = (this as Result.Success<T>).data

    /**
     * Takes the first 20 items of a section and drops those that toWallpaper maps to null.
     */
    private fun wallpapers(key: String): List<Wallpaper> = runBlocking {
        repository.getWallpapers(key, 0, 20).data().items!!.mapNotNull { it.toWallpaper(SectionItem(key, key), false) }
    }

    @Test
    fun pagesFollowTheOffsetsTheServerHandsBack() = runBlocking {
        // Offset 0 with size 2 asks for just the first two sections.
        val first: ApiWallpaper = repository.getCategorys("glnew", 0, 2).data()
        assertEquals(listOf("glnew_hot", "glnew_nature"), first.sections!!.map { it.key })
        // The returned offset is where the next page starts: 0 + 2 sections = 2.
        assertEquals(2, first.offset)
        val last = repository.getCategorys("glnew", first.offset!!, 10).data()
        assertEquals(listOf("glnew_live", "glnew_mix", "glnew_chat", "icon_theme", "glnew_widget"), last.sections!!.map { it.key })
        // Only five sections remain although ten were asked for, and -1 marks that no page
        // follows.
        assertEquals(-1, last.offset)
        // a resource that the server doesn't have comes back as an error, not as an empty page
        assertTrue(repository.getWallpapers("no_such_key", 0, 20) is Result.Error)
    }

    @Test
    fun anUploadIsListedOnTheNextPage() = runBlocking {
        val png = File(context.cacheDir, "upload.png").apply { writeBytes(File("stubs/apiserver/data/files/green.png").readBytes()) }
        assertTrue(repository.upload(png, 0, "my upload", "me"))
        val uploaded = wallpapers("user_upload")
        // The listing must hold this upload alone, matched by its title.
        assertEquals(listOf("my upload"), uploaded.map { it.title })
    }

    @Test
    fun historyLikesAndCoinsOutliveTheProcess() = runBlocking {
        // The destructuring needs at least two converted wallpapers in glnew_hot.
        val (a, b) = wallpapers("glnew_hot")
        repository.saveWallpaperHistory(a)
        repository.saveWallpaperHistory(b)
        // Saving a again must not add a second entry, and the check below expects a still ahead of
        // b.
        repository.saveWallpaperHistory(a)
        repository.saveLikedWallpaper(a)
        repository.saveLikedWallpaper(b)
        // After a is removed, only b stays liked.
        repository.deleteLikedWallpaper(a)
        repository.saveCoins(30)
        repository.consumeCoins(10)
        // 30 − 10 + 5 would give 25, yet the check below expects 5, so the test fixes how an
        // over-large consumeCoins and saveCoins together treat the balance.
        repository.consumeCoins(100)
        repository.saveCoins(5)

        // a new local source reads what the first one wrote, as after a restart
        val again = WallpapersLocalDataSource(context)
        assertEquals(listOf(a.key, b.key), again.getWallpapersHistory().data().wallpapers.map { it.key })
        assertEquals(listOf(b.key), again.getLikedWallpapers().data().wallpapers.map { it.key })
        // The balance is refreshed first, so the observed value reflects what is stored for this
        // new source.
        again.refreshCoinsBalance()
        assertEquals(5, again.observerCoinsBalance().value)
    }
}
