/*
 * Lists the stages of a chat turn: Preparing, Waiting, Answering and Tool.
 */
package unnamed;

public enum ChatStage {
    Preparing,
    Waiting,
    Answering,
    Tool;
}
