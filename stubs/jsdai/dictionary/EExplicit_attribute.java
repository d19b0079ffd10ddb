// Stand-in for the JSDAI type jsdai.dictionary.EExplicit_attribute: an explicit attribute.
package jsdai.dictionary;

public class EExplicit_attribute extends EAttribute {
}
