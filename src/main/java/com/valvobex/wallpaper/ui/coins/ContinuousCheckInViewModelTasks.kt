/*
 * Asks the view model's repository to refresh the coin acquisition tasks, suspending until that
 * call returns.
 */
package com.valvobex.wallpaper.ui.coins

suspend fun ContinuousCheckInViewModel.refreshTasks(){
    repository.refreshCoinAcquisitionTasks()
}
