package com.valvobex.wallpaper.ui.coins

import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.coin.Task

/**
 * Refreshes the check-in state, then loads the coin tasks (remote `coin_config`, else the cached
 * copy) and turns the valid ones into coins center rows under the balance header. Invalid tasks
 * and the lucky config (type 400, no screen for it) get no row. A failed load leaves only the
 * header.
 */
suspend fun loadTasks(viewModel: CoinsCenterViewModel) {
    viewModel.refreshContinuousCheckInStatus()
    val result = viewModel.wallpapersRepository.getCoinAcquisitionTasks()
    val tasks = if (result is Result.Success) result.data.filter { it.valid } else emptyList()
    viewModel.taskList.value = tasks
    val items = ArrayList<CoinsMarker>()
    items.add(CoinsHeaderItem)
    for (task in tasks) {
        when (task.type) {
            Task.TASK_WATCH_A_VIDEO -> {
                viewModel.adCoinsReward = task.value ?: 0
                items.add(WatchAdItem(task.title, task.value ?: 0))
            }
            Task.TASK_DAILY_CHECK_IN -> {
                viewModel.dailyCoinsReward = task.value ?: 0
                items.add(DailyCheckInItem(task.title, task.value ?: 0))
            }
            Task.TASK_CONTINUOUS_CHECK_IN -> {
                items.add(ContinuousCheckInItem(task.title, task.subTasks ?: emptyList()))
            }
        }
    }
    viewModel.dialogState.value = items
}
