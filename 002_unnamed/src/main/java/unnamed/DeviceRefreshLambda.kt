package unnamed

import com.zenvovia.skyadb.R

class DeviceRefreshLambda(
    val vm: DeviceViewModel,
    completion: y60?,
    val taskId: Int,
) : p23(2, completion), i01 {

    var label = 0

    override fun create(value: Any?, completion: y60): y60 {
        // taskId 0 collects deviceFlow, 1 collects statusFlow, and 2 runs one refresh.
        return when (taskId) {
            0 -> DeviceRefreshLambda(vm, completion, 0)
            1 -> DeviceRefreshLambda(vm, completion, 1)
            else -> DeviceRefreshLambda(vm, completion, 2)
        }
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        val unit = sc3.a
        val coroutineScope = value as g80
        val continuation = completion as y60
        return when (taskId) {
            0 -> (create(coroutineScope, continuation) as DeviceRefreshLambda).invokeSuspend(unit)
            1 -> (create(coroutineScope, continuation) as DeviceRefreshLambda).invokeSuspend(unit)
            else -> (create(coroutineScope, continuation) as DeviceRefreshLambda).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit = sc3.a
        val suspended = h80.COROUTINE_SUSPENDED
        when (taskId) {
            0 -> {
                var outcome: Any? = unit
                when (label) {
                    0 -> {
                        ta2.z(result)
                        val d = vm.repository.deviceFlow
                        val call = DeviceUpdateCollector(vm, 0)
                        label = 1
                        // The result of the collect call is not checked; the body always reports
                        // suspension and finishes when resumed at label 1.
                        d.P.a(call, this)
                        outcome = suspended
                    }
                    1 -> ta2.z(result)
                    else -> {
                        h.t("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            1 -> {
                var outcome: Any? = unit
                when (label) {
                    0 -> {
                        ta2.z(result)
                        val d = vm.repository.statusFlow
                        val call = DeviceUpdateCollector(vm, 1)
                        label = 1
                        // Same pattern as taskId 0, but for statusFlow.
                        d.P.a(call, this)
                        outcome = suspended
                    }
                    1 -> ta2.z(result)
                    else -> {
                        h.t("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            else -> {
                val refreshed: Any?
                when (label) {
                    0 -> {
                        ta2.z(result)
                        val repository = vm.repository
                        label = 1
                        // A resume at label 1 takes the refresh result from result instead.
                        refreshed = repository.refreshDevice(this)
                        if (refreshed === suspended) return suspended
                    }
                    1 -> {
                        ta2.z(result)
                        refreshed = result
                    }
                    else -> {
                        h.t("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }

                // Only OperationSuccess and OperationFailure are handled; any other result reaches
                // d31.c().
                val res = refreshed as OperationResult
                if (res is OperationSuccess) {
                    // On success the state is replaced by a copy carrying the new DeviceInfo and a
                    // success message.
                    val s = vm.uiState
                    s.j(
                        null,
                        DeviceUiState.copyWith(
                            s.value as DeviceUiState, null, null, null, res.value as DeviceInfo, false,
                            SuccessMessage(AppStrings.get(R.string.device_refresh_success)), false, 71
                        )
                    )
                    return unit
                }
                if (res is OperationFailure) {
                    // On failure the copy carries the failure's message and suggestion, and no
                    // DeviceInfo is passed.
                    val s = vm.uiState
                    s.j(
                        null,
                        DeviceUiState.copyWith(
                            s.value as DeviceUiState, null, null, null, null, false,
                            ErrorMessage(res.message, res.suggestion), false, 79
                        )
                    )
                    return unit
                }
                d31.c()
                return null
            }
        }
    }
}
