package com.pelbetro.duriantree.ui.assets

class AddIntentionCoroutine(
    private val houseId: String,
    private val content: String,
    private val type: Int
) {
    /**
     * Arguments are fixed at construction; every invoke sends the same three values.
     */
    suspend operator fun invoke() = AssetsApi.submitIntention(houseId, content, type)
}
