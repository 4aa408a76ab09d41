/*
 * Defines distinct Int codes for each task kind and groups them into named membership lists, plus
 * a map from type to a command string. Callers compare a stored type with these codes or test it
 * against the lists. The lists are mutable ArrayLists on a singleton object, so any change to them
 * is shared process-wide.
 */
package com.daltetra.uisdk.bean.type

import androidx.annotation.Keep

@Keep
object TaskType {

    /**
     * Codes are compile-time Int constants, so they inline at call sites and compare with ==.
     */
    const val DEFAULT: Int = 0
    const val FACE_SWAP_IMAGE: Int = 1
    const val FACE_SWAP_VIDEO: Int = 2
    const val VIRTUAL_PHOTO: Int = 3
    const val VIRTUAL_VIDEO: Int = 4
    const val FUNC_COLOR = 5
    const val FUNC_FOG = 6
    const val FUNC_COMICS = 7
    const val FUNC_SR = 8
    const val FUNC_WATERMARK = 9
    const val FUNC_SKY = 10
    const val FUNC_SEGMENT = 11
    const val FUNC_NOISE = 12
    const val FUNC_REPAIR = 13
    const val FUNC_PIC_MOVIE = 14
    const val FUNC_AE = 15
    const val FUNC_SOUND_CLONING = 16
    const val FUNC_PIC_MOVIE_ANCIENT = 18
    const val FUNC_VOCAL_SEPARATION = 19
    const val FUNC_ASR = 20
    /**
     * The offsets from 20 evaluate to 21, 22, 24, 25, 26 and 27, which together with the literal
     * 23 fill 21 through 27.
     */
    const val FUNC_BEAUTY_SKIN = 20 + 1
    const val FUNC_BODY_RESHAPING = 20 + 2
    const val FUNC_ANTI_SHAKE = 23
    const val FUNC_FRAME_INTERPOLATION = 20 + 4
    const val FUNC_FUNASR = 20 + 5
    const val FUNC_INSTRUCT_IR = 20 + 6
    const val FUNC_VSR = 20 + 7
    /**
     * 40 - 12 evaluates to 28, one below FUNC_PHOTO_ID, so it does not clash with
     * FUNC_VIDEO_TRANSLATE's 40.
     */
    const val FUNC_VOICE_CHANGER = 40 - 12
    const val FUNC_PHOTO_ID = 29
    const val FUNC_WEB_RMBG = 30
    const val FUNC_WEB_SR = 31
    const val FUNC_WEB_INPAINT = 32


    const val FUNC_VIDEO_TRANSLATE = 40
    const val FUNC_TEXT_VIDEO = 41
    const val FUNC_VIDEO_MATTING = 42
    const val FUNC_LINKS = 43

    /**
     * The lists overlap: FUNC_VSR, for example, is in this list, waitTypeList and
     * continueEditTypeList, so one type can satisfy several checks at once.
     */
    val mp4TypeList = arrayListOf(
        FACE_SWAP_VIDEO, VIRTUAL_VIDEO, VIRTUAL_PHOTO,
        FUNC_PIC_MOVIE,
        FUNC_AE,
        FUNC_PIC_MOVIE_ANCIENT,
        FUNC_ANTI_SHAKE,
        FUNC_FRAME_INTERPOLATION,
        FUNC_VSR,
        FUNC_VIDEO_TRANSLATE,
        FUNC_TEXT_VIDEO,
        FUNC_VIDEO_MATTING
    )

    val mp3TypeList = arrayListOf(
        FUNC_NOISE,
        FUNC_SOUND_CLONING,
        FUNC_VOCAL_SEPARATION,
        FUNC_VOICE_CHANGER,
    )

    /**
     * Starts empty, so contains() is false for every type unless entries are added, and any
     * addition is seen by every caller of this object.
     */
    val zipTypeList = arrayListOf<Int>()

    val waitTypeList = arrayListOf(
        FACE_SWAP_VIDEO, VIRTUAL_VIDEO, VIRTUAL_PHOTO,
        FUNC_PIC_MOVIE,
        FUNC_AE,
        FUNC_SOUND_CLONING,
        FUNC_PIC_MOVIE_ANCIENT,
        FUNC_ANTI_SHAKE,
        FUNC_FRAME_INTERPOLATION,
        FUNC_VSR,
        FUNC_VIDEO_TRANSLATE,
        FUNC_TEXT_VIDEO,
    )

    val continueEditTypeList = arrayListOf(
        FUNC_COLOR,
        FUNC_FOG,
        FUNC_COMICS,
        FUNC_SR,
        FUNC_WATERMARK,
        FUNC_SKY,
        FUNC_SEGMENT,
        FUNC_NOISE,
        FUNC_REPAIR,
        FUNC_VOCAL_SEPARATION,
        FUNC_ASR,
        FUNC_BEAUTY_SKIN,
        FUNC_BODY_RESHAPING,
        FUNC_INSTRUCT_IR,
        FUNC_VSR,
        FUNC_VOICE_CHANGER,
        FUNC_PHOTO_ID,
        FUNC_WEB_RMBG,
        FUNC_WEB_SR,
        FUNC_WEB_INPAINT,
        FUNC_TEXT_VIDEO,
        FUNC_LINKS,

        )

    val coverTypeList = arrayListOf(FUNC_VOCAL_SEPARATION)


    /**
     * LinkedHashMap with a single entry; get() returns null for every type except FUNC_PIC_MOVIE.
     */
    val cmdMap: Map<Int, String> = linkedMapOf(FUNC_PIC_MOVIE to "make")

}
