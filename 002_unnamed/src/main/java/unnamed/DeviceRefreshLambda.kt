/*
 * Runs one of three coroutine bodies on a DeviceViewModel, chosen by taskId. Task 0 collects
 * vm.scope's device flow and task 1 its status flow, each into a DeviceUpdateCollector built with
 * the same number. Task 2 refreshes the device and writes the outcome into vm's DeviceUiState.
 * invoke casts its arguments and has create build a fresh instance, so each run starts at label 0
 * with its own state.
 */
package unnamed

import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.DeviceInfo
import com.zenvovia.skyadb.model.OperationStatus
import com.zenvovia.skyadb.ui.device.DeviceUiState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class DeviceRefreshLambda(
    val vm: DeviceViewModel,
    completion: Continuation<Any?>?,
    val taskId: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * 0 before the first run and 1 after the single call that may suspend; any other value throws
     * IllegalStateException.
     */
    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        completion as Continuation<Any?>
        return when (taskId) {
            // The scope passed as value is not kept, and any taskId outside 0 and 1 becomes 2.
            0 -> DeviceRefreshLambda(vm, completion, 0)
            1 -> DeviceRefreshLambda(vm, completion, 1)
            else -> DeviceRefreshLambda(vm, completion, 2)
        } as Continuation<Unit>
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?, completion: Any?): Any? {
        val unit = Result.success<Any?>(Unit)
        val coroutineScope = value as CoroutineScope
        val continuation = completion as Continuation<Any?>
        return when (taskId) {
            0 -> (create(coroutineScope, continuation) as DeviceRefreshLambda).invokeSuspend(unit)
            1 -> (create(coroutineScope, continuation) as DeviceRefreshLambda).invokeSuspend(unit)
            else -> (create(coroutineScope, continuation) as DeviceRefreshLambda).invokeSuspend(unit)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        when (taskId) {
            0 -> {
                var outcome: Any? = unit
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        val d = vm.scope.deviceFlow
                        val call = DeviceUpdateCollector(vm, 0)
                        label = 1
                        // What the start call returns is not examined; this body reports
                        // COROUTINE_SUSPENDED and returns Unit only from the label 1 branch once
                        // resumed.
                        suspend { d.collect(call) }.startCoroutineUninterceptedOrReturn(this)
                        outcome = suspended
                    }
                    1 -> throwOnFailure(result)
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return outcome
            }
            1 -> {
                var outcome: Any? = unit
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        val d = vm.scope.statusFlow
                        val call = DeviceUpdateCollector(vm, 1)
                        label = 1
                        suspend { d.collect(call) }.startCoroutineUninterceptedOrReturn(this)
                        outcome = suspended
                    }
                    1 -> throwOnFailure(result)
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return outcome
            }
            else -> {
                val refreshed: Any?
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        val repository = vm.scope
                        label = 1
                        // A non-suspended result is used directly; otherwise the refreshed value
                        // arrives through result on the label 1 resume.
                        refreshed = suspend { repository.refreshDevice() }.startCoroutineUninterceptedOrReturn(this)
                        if (refreshed === suspended) return suspended
                    }
                    1 -> {
                        throwOnFailure(result)
                        // throwOnFailure has already rethrown any failure, so getOrNull yields the
                        // success value here.
                        refreshed = result.getOrNull()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }

                // Only OperationSuccess and OperationFailure are handled; any other result reaches
                // NoWhenBranchMatchedException.
                val res = refreshed as ServiceResult
                if (res is ServiceSuccess) {
                    // copy keeps every other DeviceUiState field. It clears refreshing and records
                    // a success status whose text comes from device_refresh_success.
                    val s = vm.stateFlow as MutableStateFlow<DeviceUiState>
                    s.value = s.value.copy(
                        info = res.value as DeviceInfo, refreshing = false,
                        refreshStatus = OperationStatus.Success(StringResources.getString(R.string.device_refresh_success)),
                    )
                    return unit
                }
                if (res is Failure2) {
                    val s = vm.stateFlow as MutableStateFlow<DeviceUiState>
                    // The previous info is kept, and the failure's message and suggestion become
                    // the error status.
                    s.value = s.value.copy(refreshing = false, refreshStatus = OperationStatus.Error(res.message, res.suggestion))
                    return unit
                }
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
