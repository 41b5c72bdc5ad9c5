/*
 * Two read-only flags: whether a header adjusts its image and whether it centers it.
 */
package header

interface HeaderController {
    val adjustsImage: Boolean

    val centersImage: Boolean
}
