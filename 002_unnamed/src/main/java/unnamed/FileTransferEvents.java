/*
 * Joins TransferActions and TransferCallbacks into a single type that declares no members of its
 * own.
 */
package unnamed;

public interface FileTransferEvents extends TransferActions, TransferCallbacks {}
