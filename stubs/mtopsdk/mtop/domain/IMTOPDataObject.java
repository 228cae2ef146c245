// Stand-in for the MTOP network SDK (mtopsdk, not served): the marker of a request's data object,
// whose fields are the request's parameters.
package mtopsdk.mtop.domain;

public interface IMTOPDataObject {
}
