package obvatia.webportal.model.pwbresidential;

/**
 * the form of a client's data being entered
 */
public interface IAddClientForm {
}
