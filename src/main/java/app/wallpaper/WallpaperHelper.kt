/*
 * Holds static helpers: two copy a collection's elements into an Object array, and one picks a
 * wallpaper drawable for a number from 1 to 50. The copy helpers take collection.size only as a
 * first guess at the length and then follow the iterator. They grow the array when more elements
 * arrive and trim it when fewer do, so the result holds exactly what was iterated. The wallpaper
 * lookup reads the dark-mode preference on each call.
 */
package app.wallpaper

import androidx.activity.result.AppLocator
import com.alvaria.ioslauncher.R

open class WallpaperHelper {

    companion object {

        /**
         * A single shared instance, built when the companion object loads; the class has no
         * fields, so sharing it carries no state.
         */
        @JvmField
        val instance: WallpaperHelper = WallpaperHelper()

        /**
         * Shared zero-length result for empty input, so toObjectArray allocates nothing in that
         * case; nothing can be written into it.
         */
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = emptyArray()

        /**
         * Returns EMPTY_ARRAY or a new array holding the elements in iteration order, even when
         * the iterator yields more or fewer elements than size reported.
         */
        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            // A size of zero returns before any iterator is made.
            if (size == 0) {
                return EMPTY_ARRAY
            }
            val it = collection.iterator()
            // Size was nonzero but the iterator is already done, so the result is still the shared
            // empty array.
            if (!it.hasNext()) {
                return EMPTY_ARRAY
            } else {
                var result: Array<Any?> = arrayOfNulls<Any>(size)
                var i = 0
                while (true) {
                    // i counts the elements stored so far and is also the next free slot.
                    result[i] = it.next()
                    i++
                    if (i >= result.size) {
                        // check if there are more elements:
                        if (!it.hasNext()) {
                            return result
                        } else {
                            // Ensure arrayLength is at least one more than length of result
                            var arrayLength = result.size * 3 + 1 ushr 1
                            // A wrapped product leaves the new length no larger than the old one.
                            // The length is then capped at Int.MAX_VALUE - 2, or OutOfMemoryError
                            // is thrown if the array is already that long.
                            if (arrayLength <= result.size) {
                                // overflow
                                if (result.size >= Int.MAX_VALUE - 2) {
                                    throw OutOfMemoryError()
                                }
                                arrayLength = Int.MAX_VALUE - 2
                            }
                            // copyOf keeps the filled prefix and pads the new slots with null; the
                            // loop keeps writing at i.
                            val arr = result.copyOf(arrayLength)
                            result = arr
                        }
                    } else if (!it.hasNext()) {
                        // The iterator ended before the array filled, so the array is trimmed to
                        // the count stored: a size of 5 with 3 elements returns a length-3 array.
                        return result.copyOf(i)
                    }
                }
            }
        }

        /**
         * Copies into destination when it is long enough, else into a new array of destination's
         * component type. When destination is used and is longer than the data, null is written
         * right after the last element.
         */
        @JvmStatic
        fun toObjectArrayInto(
            collection: Collection<Any?>,
            destination: Array<Any?>
        ): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                // An empty collection leaves destination's contents in place except slot 0, which
                // becomes null to mark the end.
                if (destination.isNotEmpty()) {
                    destination[0] = null
                }
                return destination
            }

            val it = collection.iterator()
            if (!it.hasNext()) {
                if (destination.isNotEmpty()) {
                    destination[0] = null
                }
                return destination
            } else {
                @Suppress("UNCHECKED_CAST")
                var result: Array<Any?> =
                    if (size > destination.size) {
                        // Built by reflection from the runtime component type, so the returned
                        // array has the same element class as destination; for example, a String
                        // array stays a String array.
                        java.lang.reflect.Array.newInstance(
                            destination::class.java.componentType,
                            size
                        ) as Array<Any?>
                    } else {
                        destination
                    }

                var i = 0
                while (true) {
                    result[i++] = it.next()

                    // If destination has exactly as many slots as there are elements, it comes
                    // back with no null marker.
                    if (i >= result.size) {
                        // check if there are more elements:
                        if (!it.hasNext()) {
                            return result
                        } else {
                            // Ensure arrayLength is at least one more than length of result
                            var arrayLength = result.size * 3 + 1 ushr 1
                            if (arrayLength <= result.size) {
                                // overflow
                                if (result.size >= Int.MAX_VALUE - 2) {
                                    throw OutOfMemoryError()
                                }
                                arrayLength = Int.MAX_VALUE - 2
                            }
                            val arr = result.copyOf(arrayLength)
                            result = arr
                        }
                    } else if (!it.hasNext()) {
                        // Here i is below result.size, so the null marker fits. With a destination
                        // of length 5 and 3 elements, slot 3 becomes null and slot 4 keeps its old
                        // value.
                        if (result === destination) {
                            result[i] = null
                            return result
                        } else {
                            // A newly allocated or grown array is trimmed to the i elements
                            // instead.
                            val arr = result.copyOf(i)
                            return arr
                        }
                    }
                }
            }
        }

        /**
         * Maps a wallpaper number from 1 to 50 to its dark or light drawable; any other number,
         * including 0 or negatives, gives 0.
         */
        @JvmStatic
        fun getWallpaperRes(id: Int): Int {
            // Read on every call, so the returned resource follows the current dark-mode setting.
            val isDarkTheme = AppLocator.prefs().isDarkMode()
            return when (id) {
                1 -> if (isDarkTheme) R.drawable.wallpaper_dark_1 else R.drawable.wallpaper_light_1
                2 -> if (isDarkTheme) R.drawable.wallpaper_dark_2 else R.drawable.wallpaper_light_2
                3 -> if (isDarkTheme) R.drawable.wallpaper_dark_3 else R.drawable.wallpaper_light_3
                4 -> if (isDarkTheme) R.drawable.wallpaper_dark_4 else R.drawable.wallpaper_light_4
                5 -> if (isDarkTheme) R.drawable.wallpaper_dark_5 else R.drawable.wallpaper_light_5
                6 -> if (isDarkTheme) R.drawable.wallpaper_dark_6 else R.drawable.wallpaper_light_6
                7 -> if (isDarkTheme) R.drawable.wallpaper_dark_7 else R.drawable.wallpaper_light_7
                8 -> if (isDarkTheme) R.drawable.wallpaper_dark_8 else R.drawable.wallpaper_light_8
                9 -> if (isDarkTheme) R.drawable.wallpaper_dark_9 else R.drawable.wallpaper_light_9
                10 -> if (isDarkTheme) R.drawable.wallpaper_dark_10 else R.drawable.wallpaper_light_10
                11 -> if (isDarkTheme) R.drawable.wallpaper_dark_11 else R.drawable.wallpaper_light_11
                12 -> if (isDarkTheme) R.drawable.wallpaper_dark_12 else R.drawable.wallpaper_light_12
                13 -> if (isDarkTheme) R.drawable.wallpaper_dark_13 else R.drawable.wallpaper_light_13
                14 -> if (isDarkTheme) R.drawable.wallpaper_dark_14 else R.drawable.wallpaper_light_14
                15 -> if (isDarkTheme) R.drawable.wallpaper_dark_15 else R.drawable.wallpaper_light_15
                16 -> if (isDarkTheme) R.drawable.wallpaper_dark_16 else R.drawable.wallpaper_light_16
                17 -> if (isDarkTheme) R.drawable.wallpaper_dark_17 else R.drawable.wallpaper_light_17
                18 -> if (isDarkTheme) R.drawable.wallpaper_dark_18 else R.drawable.wallpaper_light_18
                19 -> if (isDarkTheme) R.drawable.wallpaper_dark_19 else R.drawable.wallpaper_light_19
                20 -> if (isDarkTheme) R.drawable.wallpaper_dark_20 else R.drawable.wallpaper_light_20
                21 -> if (isDarkTheme) R.drawable.wallpaper_dark_21 else R.drawable.wallpaper_light_21
                22 -> if (isDarkTheme) R.drawable.wallpaper_dark_22 else R.drawable.wallpaper_light_22
                23 -> if (isDarkTheme) R.drawable.wallpaper_dark_23 else R.drawable.wallpaper_light_23
                24 -> if (isDarkTheme) R.drawable.wallpaper_dark_24 else R.drawable.wallpaper_light_24
                25 -> if (isDarkTheme) R.drawable.wallpaper_dark_25 else R.drawable.wallpaper_light_25
                26 -> if (isDarkTheme) R.drawable.wallpaper_dark_26 else R.drawable.wallpaper_light_26
                27 -> if (isDarkTheme) R.drawable.wallpaper_dark_27 else R.drawable.wallpaper_light_27
                28 -> if (isDarkTheme) R.drawable.wallpaper_dark_28 else R.drawable.wallpaper_light_28
                29 -> if (isDarkTheme) R.drawable.wallpaper_dark_29 else R.drawable.wallpaper_light_29
                30 -> if (isDarkTheme) R.drawable.wallpaper_dark_30 else R.drawable.wallpaper_light_30
                31 -> if (isDarkTheme) R.drawable.wallpaper_dark_31 else R.drawable.wallpaper_light_31
                32 -> if (isDarkTheme) R.drawable.wallpaper_dark_32 else R.drawable.wallpaper_light_32
                33 -> if (isDarkTheme) R.drawable.wallpaper_dark_33 else R.drawable.wallpaper_light_33
                34 -> if (isDarkTheme) R.drawable.wallpaper_dark_34 else R.drawable.wallpaper_light_34
                35 -> if (isDarkTheme) R.drawable.wallpaper_dark_35 else R.drawable.wallpaper_light_35
                36 -> if (isDarkTheme) R.drawable.wallpaper_dark_36 else R.drawable.wallpaper_light_36
                37 -> if (isDarkTheme) R.drawable.wallpaper_dark_37 else R.drawable.wallpaper_light_37
                38 -> if (isDarkTheme) R.drawable.wallpaper_dark_38 else R.drawable.wallpaper_light_38
                39 -> if (isDarkTheme) R.drawable.wallpaper_dark_39 else R.drawable.wallpaper_light_39
                40 -> if (isDarkTheme) R.drawable.wallpaper_dark_40 else R.drawable.wallpaper_light_40
                41 -> if (isDarkTheme) R.drawable.wallpaper_dark_41 else R.drawable.wallpaper_light_41
                42 -> if (isDarkTheme) R.drawable.wallpaper_dark_42 else R.drawable.wallpaper_light_42
                43 -> if (isDarkTheme) R.drawable.wallpaper_dark_43 else R.drawable.wallpaper_light_43
                44 -> if (isDarkTheme) R.drawable.wallpaper_dark_44 else R.drawable.wallpaper_light_44
                45 -> if (isDarkTheme) R.drawable.wallpaper_dark_45 else R.drawable.wallpaper_light_45
                46 -> if (isDarkTheme) R.drawable.wallpaper_dark_46 else R.drawable.wallpaper_light_46
                47 -> if (isDarkTheme) R.drawable.wallpaper_dark_47 else R.drawable.wallpaper_light_47
                48 -> if (isDarkTheme) R.drawable.wallpaper_dark_48 else R.drawable.wallpaper_light_48
                49 -> if (isDarkTheme) R.drawable.wallpaper_dark_49 else R.drawable.wallpaper_light_49
                50 -> if (isDarkTheme) R.drawable.wallpaper_dark_50 else R.drawable.wallpaper_light_50
                else -> 0
            }
        }
    }
}
