/*
 * Helper that prints an element's id and name attributes and returns the name attribute, which is
 * null when the element has none.
 */
package com.lanvirex.anaroc.command;

import org.openqa.selenium.WebElement;

public class CustomActionUtility {

    public String getElementAttributeValue(WebElement element)
    {
        System.out.println("Web element is " + element);
        System.out.println(" value of attribute " + element.getAttribute("id"));
        System.out.println(" value of attribute " + element.getAttribute("name"));
        return element.getAttribute("name");


    }

}
