/*
 * Model contract for the photo browser; it declares no methods.
 */
package cn.com.talvonia.gstandard.activity.photo.define;

public interface IModelPhotoBrowser {
}
