/*
 * Refreshes the daily check-in status and then the continuous check-in status through the view
 * model's repository, waiting for each in that order.
 */
package com.valvobex.wallpaper.ui.coins

suspend fun CoinsCenterViewModel.refreshContinuousCheckInStatus(){
    wallpapersRepository.refreshDailyCheckInStatus()
    wallpapersRepository.refreshContinuousCheckInStatus()
}
