package org.jalberex.aebersoldlab.rcp.widgets;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.vafada.swtcalendar.SWTCalendar;
import org.vafada.swtcalendar.SWTCalendarEvent;
import org.vafada.swtcalendar.SWTCalendarListener;

/**
 * Popup dialog for selecting and picking a date
 * 
 */
public class DateDialog extends PopupDialog {

	/**
	 * Convenience method for opening the dialog and returning a Date (or null if no date selected)
	 * 
	 * @param parent
	 *            calling control
	 * @param initialCalendar
	 *            initially selected date, or null to use default value
	 * @return date selected, or null if no date selected or the dialog was canceled
	 */
	public static Date show(Control parent, Calendar initialCalendar) {
		DateDialog dialog = new DateDialog(parent.getShell(), initialCalendar,
			SwtUtils.getCorner(SwtUtils.getAbsoluteBounds(parent), SwtUtils.Corner.BOTTOM_LEFT));
		return dialog.open() == Window.OK ? dialog.getDate() : null;
	}

	private Point anchor;
	private Calendar calendar;
	private boolean dateSelected;

	/**
	 * Create a new date dialog
	 * 
	 * @param parent
	 *            parent window
	 * @param calendar
	 *            date to show, or null for the current date
	 * @param anchor
	 *            dialog's anchor, or null for default behavior
	 */
	public DateDialog(Shell parent, Calendar calendar, Point anchor) {
		super(parent, SWT.APPLICATION_MODAL | SWT.BORDER, true, false, false, false, false, null, null);

		this.calendar = calendar;
		this.anchor = anchor;
		setBlockOnOpen(true);
	}

	/**
	 * Get the selected Calendar
	 * 
	 * @return selected Calendar
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Get the selected Date
	 * 
	 * @return selected Date
	 */
	public Date getDate() {
		return calendar == null ? null : calendar.getTime();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.PopupDialog#getInitialLocation(org.eclipse.swt.graphics.Point)
	 */
	@Override
	protected Point getInitialLocation(Point initialSize) {
		if (anchor == null) {
			return super.getInitialLocation(initialSize);
		}

		Point point = anchor;

		Rectangle monitor = getShell().getMonitor().getClientArea();
		if (monitor.width < point.x + initialSize.x) {
			point.x = Math.max(0, point.x - initialSize.x);
		}

		if (monitor.height < point.y + initialSize.y) {
			point.y = Math.max(0, point.y - initialSize.y);
		}

		return point;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.PopupDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// Create composite
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new FillLayout());

		// Create and attach calendar
		SWTCalendar cal = new SWTCalendar(c, SWTCalendar.RED_WEEKEND);
		if (calendar != null) {
			cal.setCalendar(calendar);
		}
		cal.addSWTCalendarListener(new SWTCalendarListener() {
			@Override
			public void dateChanged(SWTCalendarEvent event) {
				calendar = event.getCalendar();
				dateSelected = true;
				close();
			}
		});

		return c;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.PopupDialog#open()
	 */
	@Override
	public int open() {
		super.open();

		Display d = getShell().getDisplay();
		Shell s = getShell();
		while (!s.isDisposed()) {
			try {
				if (!d.readAndDispatch()) {
					d.sleep();
				}
			} catch (Exception e) {
				// Ignored; keep dispatching until the shell is disposed
			}
		}
		d.update();

		return dateSelected ? Window.OK : Window.CANCEL;
	}
}
