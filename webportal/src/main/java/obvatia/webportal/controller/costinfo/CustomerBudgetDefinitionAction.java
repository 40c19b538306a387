/*
 * View-scoped JSF backing bean that edits the dated price history of one customer budget
 * definition in a dialog. showBudgetAmountHistory finds the definition matching the form's
 * selected object, sorts its prices with the newest first and snapshots them into
 * initialCurrentPricesList. addPriceAction and deleteAction then change the live list,
 * cancelAction restores it from the snapshot, and saveAction sends the rows, flagged I, U or D, to
 * the garment manager. Deletions of stored rows are remembered only in the snapshot, so
 * showBudgetAmountHistory must run before delete, cancel or save.
 */
package obvatia.webportal.controller.costinfo;

import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.WEBUser;
import obvatia.dto.customer.WebCustomerBudgetPrice;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.model.costinfo.CustomerBudgetDefinitionForm;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.primefaces.PrimeFaces;

@Named
@ViewScoped
@AbsMainPage("/pages/costinfo/customerbudgetdefinition")
public class CustomerBudgetDefinitionAction extends AbstractMenuItemController
{
	@Inject
	private CustomerBudgetDefinitionForm form;
	/**
	 * Snapshot of the prices taken when the history opens. It holds the same objects as the live
	 * list, so flags set on them are seen in both lists, while removals from the live list leave
	 * the snapshot intact.
	 */
	ArrayList<WebCustomerBudgetPrice> initialCurrentPricesList = new ArrayList();
	private Language language;
	/**
	 * Row created by the latest addPriceAction; it is cleared when the history opens or rows are
	 * deleted.
	 */
	private WebCustomerBudgetPrice lastInsertedRow;
	private boolean enabledSaveBtn;

	@PostConstruct
	public void init()
	{
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		// The session must hold a "webuser" attribute, otherwise getLanguage throws a
		// NullPointerException while the bean is being built.
		WEBUser webuser = (WEBUser) session.getAttribute("webuser");
		language = webuser.getLanguage();

	}

	public CustomerBudgetDefinitionForm getForm()
	{
		return form;
	}

	public void setForm(CustomerBudgetDefinitionForm form)
	{
		this.form = form;
	}

	public void showBudgetAmountHistory()
	{
		try
		{
			// Resets the dialog state so an insert or the Save state from a previous dialog does
			// not carry over.
			lastInsertedRow = null;
			enabledSaveBtn = false;
			// If no definition has this ID, the loop ends without changing the current definition
			// or the snapshot.
			long idcode = form.getSelectedObject().getID();
			for (CustomerBudgetDefinition cbd : form.getCustomerBudgetDefinitions())
			{
				if (cbd.getID() == idcode)
				{
					cbd.setPrices(sortCustomerBudgetPrices(cbd.getPrices()));
					form.setCurrentCustomerBudgetDefinition(cbd);
					// A new list is built so later removals from the live list do not shrink the
					// snapshot; the price objects themselves are shared.
					initialCurrentPricesList = new ArrayList<>();
					initialCurrentPricesList.addAll(cbd.getPrices());
					return;
				}
			}
		} catch (Exception t)
		{
			Logger.log("", t);
			WEBUtilities.handleException("Display budget amount history form", t, FacesContext.getCurrentInstance());
		}
	}

	public void addPriceAction()
	{
		CustomerBudgetDefinition currentCustomerBudgetDefinition = form.getCurrentCustomerBudgetDefinition();
		if (currentCustomerBudgetDefinition != null)
		{
			enabledSaveBtn = true;
			WebCustomerBudgetPrice cbp = new WebCustomerBudgetPrice();
			// A new row starts today, so adding two rows on the same day gives duplicate start
			// dates, which saveAction rejects.
			cbp.setStartDate(new Date(System.currentTimeMillis()));
			cbp.setCustomerBudgetDefinition(currentCustomerBudgetDefinition);
			// 'I' marks the row for insert; saveAction keeps this flag and turns every other row
			// into 'U'.
			cbp.setDbFlag('I');
			lastInsertedRow = cbp;
			currentCustomerBudgetDefinition.getPrices().add(cbp);
			currentCustomerBudgetDefinition.setPrices(sortCustomerBudgetPrices(currentCustomerBudgetDefinition.getPrices()));

		}
	}

	public void cancelAction()
	{
		// Clears the checkboxes on snapshot rows so rows that were selected come back unchecked.
		for (WebCustomerBudgetPrice price : initialCurrentPricesList)
		{
			price.setSelected(false);
		}
		// Rebuilds the live list from the snapshot, dropping rows added since the history opened
		// and restoring removed ones.
		form.getCurrentCustomerBudgetDefinition().setPrices(sortCustomerBudgetPrices(new ArrayList<>(initialCurrentPricesList)));
	}

	/**
	 * Sorts in place by start date descending (p2 is compared against p1), then numbers the rows
	 * 0..n-1 in that order and returns the same list. For example, of two rows the one with the
	 * later start date gets index 0.
	 */
	private ArrayList<WebCustomerBudgetPrice> sortCustomerBudgetPrices(ArrayList<WebCustomerBudgetPrice> prices)
	{
		Collections.sort(prices, new Comparator<WebCustomerBudgetPrice>()
		{
			@Override
			public int compare(WebCustomerBudgetPrice p1, WebCustomerBudgetPrice p2)
			{
				return ABSUtil.compareSQLDates(p2.getStartDate(), p1.getStartDate());
			}
		});
		int i = 0;
		for (WebCustomerBudgetPrice price : prices)
		{
			price.setIndex(i++);
		}
	return prices;
	}

	public void deleteAction()
	{
		// Edits the live list in place; the iterator's remove avoids a
		// ConcurrentModificationException while looping.
		ArrayList<WebCustomerBudgetPrice> prices = getForm().getCurrentCustomerBudgetDefinition().getPrices();
		Iterator<WebCustomerBudgetPrice> itr = prices.iterator();
		while (itr.hasNext())
		{
			WebCustomerBudgetPrice price = itr.next();
			
			if (price.isSelected())
			{
				for(WebCustomerBudgetPrice initialPrice : initialCurrentPricesList)
				{
					// Only stored rows (ID above 0) are flagged in the snapshot; new rows simply
					// vanish from the list.
					if(price.getID()> 0 && initialPrice.getID() == price.getID())
					{
						initialPrice.setDbFlag('D');
					}
				}
				itr.remove();
			}
			// Runs once per row, so any non-empty list enables Save here.
			enabledSaveBtn = true;
		}

		// Renumbers the remaining rows so their indexes stay contiguous from 0.
		sortCustomerBudgetPrices(prices);
		lastInsertedRow = null;
	}

	public void onValueChanged()
	{
		enabledSaveBtn = true;
	}

	/**
	 * True as soon as one row of the open definition is selected; false when no definition is
	 * open.
	 */
	public boolean isEnableDeleteBtn()
	{
		if (form.getCurrentCustomerBudgetDefinition() != null)
		{
			ArrayList<WebCustomerBudgetPrice> prices = form.getCurrentCustomerBudgetDefinition().getPrices();
			Iterator<WebCustomerBudgetPrice> itr = prices.iterator();
			while (itr.hasNext())
			{
				WebCustomerBudgetPrice price = itr.next();
				if (price.isSelected())
				{
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * Rejects the list when any two rows share a start date, counted with Collections.frequency,
	 * which compares with equals. An empty list is valid.
	 */
	private boolean isValidPriceList(ArrayList<WebCustomerBudgetPrice> prices)
	{
		ArrayList<Date> pricesDate = new ArrayList<>();
		for (WebCustomerBudgetPrice price : prices)
		{
			pricesDate.add(price.getStartDate());
		}

		for (Date date : pricesDate)
		{

			int occurrences = Collections.frequency(pricesDate, date);
			if (occurrences >= 2)
			{
				return false;
			}
		}
		return true;

	}

	public void saveAction()
	{

		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		// A copy, so the deleted rows appended below never show up in the dialog's list.
		ArrayList<WebCustomerBudgetPrice> prices = new ArrayList<>(form.getCurrentCustomerBudgetDefinition().getPrices());
		try
		{

			// On duplicate dates, shows a localized error on the date input and disables Save
			// until another change re-enables it.
			if (!isValidPriceList(prices))
			{
				String stringMsg = Utils.getMessageResourceString(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), "customerbudgetdef.date.notvalid", null, FacesContext.getCurrentInstance().getViewRoot().getLocale());
				FacesMessage messages = new FacesMessage(FacesMessage.SEVERITY_ERROR, stringMsg, null);
				FacesContext.getCurrentInstance().addMessage("filterFlagExpectedDateInputTxt", messages);
				enabledSaveBtn = false;
				return;
			}
			for (WebCustomerBudgetPrice price : prices)
			{

				// Every row that is not new is resent as an update, whether or not it changed.
				if (price.getDbFlag() != 'I')
				{
					price.setDbFlag('U');
				}
			}
			// Deleted stored rows exist only in the snapshot, so they are appended here and sent
			// with their D flag.
			for (WebCustomerBudgetPrice priceForDelete : initialCurrentPricesList)
			{
				if(priceForDelete.getDbFlag()=='D')
				{
					prices.add(priceForDelete);
				}
			}
			// If this throws, the error is reported and the dialog stays open with the flags
			// already changed.
			proxyAppServer.getGarmentMgr().updateAllPrices(form.getCurrentCustomerBudgetDefinition().getID(), prices, "CUSTOMERBUDGETPRICE");
		} catch (Exception t)
		{
			Logger.log("", t);
			WEBUtilities.handleException("Save customer budget history prices form", t, FacesContext.getCurrentInstance());
			return;
		}

		// On success, closes the dialog through its PrimeFaces widget and reloads the page.
		PrimeFaces.current().executeScript("PF('budgetAmountHistoryDlgVar').hide()");
		UtilsController.navigateFromPage("/pages/costinfo/customerbudgetdefinition");
	}

	public Language getLanguage()
	{
		return language;
	}

	/**
	 * True when the date equals the maximum date from ABSUtil.getABSMaxDate, as judged by
	 * compareSQLDates.
	 */
	public boolean isAbsMaxDate(java.util.Date date)
	{
		return ABSUtil.compareSQLDates(date, ABSUtil.getABSMaxDate()) == 0;
	}

	public WebCustomerBudgetPrice getLastInsertedRow()
	{
		return lastInsertedRow;
	}

	public void setLastInsertedRow(WebCustomerBudgetPrice lastInsertedRow)
	{
		this.lastInsertedRow = lastInsertedRow;
	}

	public boolean isEnabledSaveBtn()
	{
		return enabledSaveBtn;
	}

	public void setEnabledSaveBtn(boolean enabledSaveBtn)
	{
		this.enabledSaveBtn = enabledSaveBtn;
	}
	
}
