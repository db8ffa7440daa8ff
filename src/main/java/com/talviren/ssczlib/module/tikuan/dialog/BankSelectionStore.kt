package com.talviren.ssczlib.module.tikuan.dialog

/**
 * The bank last chosen in a bank list, where the next bank list starts (0 before any choice).
 */
object BankSelectionStore {
    /**
     * Shared by every bank list in the process and lost when the process ends.
     */
    private var lastChosen = 0

    fun defaultPosition(): Int = lastChosen

    fun choose(position: Int) {
        lastChosen = position
    }
}
