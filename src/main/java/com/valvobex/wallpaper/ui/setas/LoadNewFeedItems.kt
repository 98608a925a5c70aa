package com.valvobex.wallpaper.ui.setas
