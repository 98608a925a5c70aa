/*
 * Builds a guide screen made of a horizontal pager, and every page of that pager shows the same
 * scrolling list of numbered steps, descriptions, images and one pulsing button. GuideWidgetPage
 * owns the pager and fades each page by its distance from the current scroll position.
 * GuideWidgetList turns a fixed sequence of GuideWidget items into rows by dispatching on each
 * item's type to one of four row composables. The button's callback comes from gotoDesktop, and
 * onFinish is handed to BackPressScaffold.
 */
@file:JvmName("GuideWidgetPageKt")

package com.valvobex.wallpaper.icon.compose.ui.page.help

import android.graphics.Typeface
import android.text.TextUtils
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import com.google.accompanist.pager.rememberPagerState
import com.lorvotec.shortcut.compose.ui.model.GuideWidget
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.WallpaperApplication
import ui.BackPressScaffold
import kotlin.math.absoluteValue
import java.util.ArrayList

/**
 * pageCount sets how many pages the pager holds; every page composes the same GuideWidgetList, so
 * pages differ only in their fade.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun GuideWidgetPage(onFinish: () -> Unit, gotoDesktop: () -> Unit, pageCount: Int) {
    val scope = rememberCoroutineScope()
    var pageOffset = 0f
    val pagerState = rememberPagerState()
    val currentPage = remember { mutableIntStateOf(0) }
    // Keeps the remembered page index in step with the pager
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { currentPage.intValue = it }
    }
    BackPressScaffold({ onFinish() }) {
        HorizontalPager(
            count = pageCount,
            modifier = Modifier
                .fillMaxSize(),
            state = pagerState
        ) { page ->
            pageOffset = calculateCurrentOffsetForPage(page).absoluteValue
            // The absolute page offset is clamped to 0..1 before being subtracted from 1, so alpha
            // is 1 for the settled page and 0 a full page away; for example, offset 0.4 gives
            // alpha 0.6, and offset 1.7 clamps to 1 and gives alpha 0.
            Box(modifier = Modifier
                .alpha(1f - pageOffset.coerceIn(0f, 1f))) {
                GuideWidgetList(gotoDesktop)
            }
        }
    }
}

@Composable
fun GuideWidgetList(onClick: (() -> Unit)? = null) {
    // The list is rebuilt on each composition, and its order is the display order; the title
    // arguments "1" to "4" number the steps, and the single button sits between step 2's
    // description and its image.
    val list = ArrayList<GuideWidget>().apply {
        add(GuideWidget(GuideWidget.TYPE_TITLE, R.string.guide_title_widget_1_formatter, "1"))
        add(GuideWidget(GuideWidget.TYPE_DES, R.string.guide_wallpaper_tip_1))
        add(GuideWidget(GuideWidget.TYPE_IMG, R.drawable.wallpaper1_1))
        add(GuideWidget(GuideWidget.TYPE_IMG, R.drawable.wallpaper1_2))
        add(GuideWidget(GuideWidget.TYPE_TITLE, R.string.guide_title_widget_1_formatter, "2"))
        add(GuideWidget(GuideWidget.TYPE_DES, R.string.guide_wallpaper_tip_2))
        add(GuideWidget(GuideWidget.TYPE_BTN))
        add(GuideWidget(GuideWidget.TYPE_IMG, R.drawable.wallpaper1_3))
        add(GuideWidget(GuideWidget.TYPE_TITLE, R.string.guide_title_widget_1_formatter, "3"))
        // The app name is read from the application context when the list is built and is
        // substituted into this description.
        add(
            GuideWidget(
                GuideWidget.TYPE_DES,
                R.string.guide_image_step3,
                WallpaperApplication.appContext().getString(R.string.app_name)
            )
        )
        add(GuideWidget(GuideWidget.TYPE_IMG, R.drawable.wallpaper1_4))
        add(GuideWidget(GuideWidget.TYPE_TITLE, R.string.guide_title_widget_1_formatter, "4"))
        add(GuideWidget(GuideWidget.TYPE_DES, R.string.guide_image_step4))
        add(GuideWidget(GuideWidget.TYPE_IMG, R.drawable.wallpaper1_5))
    }
    LazyColumn(
        modifier = Modifier
            .padding(top = 5.dp)
            .fillMaxSize()
    ) {
        items(list) { data ->
            when(data.type) {
                GuideWidget.TYPE_TITLE -> {
                    // Every TYPE_TITLE entry above supplies a step number, which this non-null
                    // assertion relies on; a title added without an argument would throw here.
                    GuideFormattedText(data.resId, data.formatArgs!!)
                }
                GuideWidget.TYPE_DES -> {
                    // Description items may carry no argument, so the nullable value is passed
                    // through and GuideTitleText decides how to format it.
                    GuideTitleText(data.resId, data.formatArgs)
                }
                GuideWidget.TYPE_IMG -> {
                    GuideImage(data.resId)
                }
                GuideWidget.TYPE_BTN -> {
                    // A null onClick becomes a no-op lambda, so the button still renders and
                    // simply does nothing when tapped.
                    GuideButton(onClick?:{})
                }
            }
        }
    }
}

@Composable
fun GuideFormattedText(
    stringRes: Int,
    formatArgs: String
) {
    val font = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    Box(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()) {
        // The resource is formatted with the step number, so the same formatter string yields a
        // different heading for "1", "2", "3" and "4".
        val des = stringResource(id = stringRes, formatArgs)
        Text(
            des,
            modifier = Modifier
                .padding(top = 15.dp)
                .wrapContentWidth()
                .wrapContentHeight(),
            color = Color.Black,
            fontSize = 17.sp,
            fontFamily = FontFamily(font),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

@Composable
fun GuideTitleText(
    stringRes: Int,
    formatArgs: String?
) {
    // TextUtils.isEmpty treats both null and "" as empty, so such items use the unformatted
    // string; any other value is substituted into the resource.
    val des = if (TextUtils.isEmpty(formatArgs)) stringResource(id = stringRes)
        else stringResource(stringRes, formatArgs!!)
    Box(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()) {
        Text(
            des,
            modifier = Modifier
                .padding(start = 46.dp, top = 10.dp, end = 46.dp)
                .wrapContentWidth()
                .wrapContentHeight(),
            color = Color.Black,
            fontSize = 14.sp
        )
    }
}

@Composable
fun GuideButton(onClick: ()->Unit) {
    val transition = rememberInfiniteTransition()
    // The scale runs from 1 to 1.03 over 300 ms and then back, so one grow-and-shrink cycle takes
    // 600 ms and repeats for as long as the button is composed.
    val scale = transition.animateFloat(
        initialValue = 1f,
        targetValue = 1.03f,
        animationSpec = infiniteRepeatable(tween(300), RepeatMode.Reverse)
    )
    // With indication set to null, taps on the button show no ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters here. Because clickable and scale come before padding, the tap area
    // and the pulse include the 28 dp side margins, while clip and background apply only to the
    // inner area and draw a black rounded bar.
    Box(
        modifier = Modifier
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = { onClick() }
            )
            .fillMaxWidth()
            .wrapContentHeight()
            .scale(scaleX = scale.value, scaleY = scale.value)
            .padding(start = 28.dp, top = 15.dp, end = 28.dp, bottom = 5.dp)
            .clip(
                RoundedCornerShape(100.dp)
            )
            .background(Color.Black)
    ) {
        Text(
            stringResource(R.string.guide_widget_button_des),
            modifier = Modifier
                .wrapContentWidth()
                .padding(vertical = 11.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

@Composable
fun GuideImage(imageRes: Int) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()) {
        // The image has no content description, and ContentScale.Fit keeps its aspect ratio within
        // the full width minus 100 dp of horizontal padding.
        Image(
            painterResource(imageRes), null,
            modifier = Modifier
                .padding(start = 50.dp, top = 10.dp, end = 50.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.Fit
        )
    }
}
