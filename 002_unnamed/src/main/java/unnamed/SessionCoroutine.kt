/*
 * Two extension helpers drive a ud6 session through its phases. One waits for the first o15 in the
 * Initial phase and hands it to rc1.g. The other starts a reset job, then chains follow-up work
 * behind that job while it waits through the Main phase.
 */
package unnamed

/**
 * 执行 setupRoot
 *
 * 执行流程：
 * 1. `xf6.a(this, false, i15.Initial)`: 在 `Initial` 阶段等待首个事件 `o15`。
 * 2. `rc1.g(...)`: 将第 1 步得到的事件与其余参数一起交给后续处理。
 */
internal suspend fun ud6.setupRoot(
    session: qm0,
    scope: sb,
    vibrator: wa,
    destinationFlow: em3?,
    initializer: vb1?,
) {
    val status = xf6.a(this, false, i15.Initial)
    rc1.g(this, status, session, scope, vibrator, destinationFlow, initializer)
}

/**
 * 执行 setupSelf
 *
 * 执行流程：
 * 1. `ht.P(scope, null, rf6(vibrator, null, 0), 1)`: 在作用域内启动重置任务 `job`。
 * 2. `xf6.b(this, 3)`: 等待首个事件 `o15` 并消费它。
 * 3. 如果 `state` 不是默认的 `xf6.a`：在 `job` 之后启动 `h1` 处理。
 * 4. `xf6.i(this, i15.Main)`: 在 `Main` 阶段等待结束事件。
 * 5. 结果为 `null` 时：在 `job` 之后启动 `qf6(..., 0)`。
 * 6. 否则：消费该事件，启动 `qf6(..., 1)`，并以事件位置调用 `onChanged`。
 */
internal suspend fun ud6.setupSelf(
    scope: gs0,
    state: gj6,
    onChanged: cc,
    vibrator: t35,
) {
    val job = ht.P(scope, null, rf6(vibrator, null, 0), 1)
    val status = xf6.b(this, 3)
    status.a()
    // The check compares identity, so only the exact xf6.a instance skips the h1 work.
    if (state !== xf6.a) {
        xf6.f(scope, job, h1(state, vibrator, status, null, 28))
    }
    val channel = xf6.i(this, i15.Main)
    // A null result from the Main wait selects variant 0 and leaves onChanged uncalled.
    if (channel == null) {
        xf6.f(scope, job, qf6(vibrator, null, 0))
    } else {
        channel.a()
        xf6.f(scope, job, qf6(vibrator, null, 1))
        onChanged.invoke(y84(channel.c))
    }
}
