/*
 * Declares the request that fetches a document's content for the given number.
 */
package cn.com.talvonia.sichuan.activity.car_tax.document.define;

public interface IDocumentTaxModel {
    public void iGetContent(String wsbh);
}
